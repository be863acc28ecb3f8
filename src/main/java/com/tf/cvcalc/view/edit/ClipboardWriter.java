/*
 * Writes one TransferBase to the system clipboard on its own thread and names the manager as
 * owner.
 */
package com.tf.cvcalc.view.edit;

import com.tf.common.awt.AwtUtil;

class ClipboardWriter extends Thread {

    ClipboardWriter(ClipboardManager owner, TransferBase contents) {
        this.owner = owner;
        this.contents = contents;
    }

    public void run() {
        AwtUtil.getClipboard().setContents(contents, owner);
    }

    private final TransferBase contents;

    private final ClipboardManager owner;
}
