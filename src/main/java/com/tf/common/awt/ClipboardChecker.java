package com.tf.common.awt;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;

/**
 * Tells whether there is something to paste: the program's own contents, or text or an image
 * on the system clipboard.
 */
public class ClipboardChecker {

    private Transferable contents;

    /** @param contents the program's own clipboard contents, or null */
    public void setContents(Transferable contents) {
        this.contents = contents;
    }

    public boolean isAvailable() {
        if (contents != null) {
            return true;
        }
        try {
            return AwtUtil.getClipboard().isDataFlavorAvailable(DataFlavor.stringFlavor)
                    || AwtUtil.getClipboard().isDataFlavorAvailable(DataFlavor.imageFlavor);
        } catch (IllegalStateException e) {
            return false;
        }
    }
}
