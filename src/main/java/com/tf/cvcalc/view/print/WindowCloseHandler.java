/*
 * Records the print dialog as not confirmed whenever its window is being closed through the window
 * frame.
 */
package com.tf.cvcalc.view.print;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WindowCloseHandler extends WindowAdapter {
    private final PrintDialog dialog;

    WindowCloseHandler(PrintDialog dialog) {
        this.dialog = dialog;
    }

    public void windowClosing(WindowEvent event) {
        this.dialog.setConfirmed(false);
    }
}
