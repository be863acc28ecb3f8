package com.tf.cvcalc.view.dlg;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Closing the custom autofilter dialog from its title bar cancels it, as its Cancel button does.
 */
class AutoFilterCloseAdapter extends WindowAdapter {

    private final AutoFilterDlg target;

    AutoFilterCloseAdapter(AutoFilterDlg target) {
        this.target = target;
    }

    @Override
    public void windowClosing(WindowEvent e) {
        target.onCancel();
    }
}
