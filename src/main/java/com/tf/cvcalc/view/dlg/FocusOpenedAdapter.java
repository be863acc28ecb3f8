/*
 * When the zoom dialog first opens, gives keyboard focus to the zoomButtons entry at the index
 * that ZoomDialog.getSelectedZoomIndex returns for it.
 */
package com.tf.cvcalc.view.dlg;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class FocusOpenedAdapter extends WindowAdapter {
    private final ZoomDialog owner;

    FocusOpenedAdapter(ZoomDialog owner) {
        this.owner = owner;
    }

    public void windowOpened(WindowEvent e) {
        owner.zoomButtons[ZoomDialog.getSelectedZoomIndex(owner)].requestFocus();
    }
}
