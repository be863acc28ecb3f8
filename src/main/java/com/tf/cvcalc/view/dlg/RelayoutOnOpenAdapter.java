package com.tf.cvcalc.view.dlg;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Lays out the dialog again once it has been opened.
 */
class RelayoutOnOpenAdapter extends WindowAdapter {

    private final AutoFilterDlg target;


    RelayoutOnOpenAdapter(AutoFilterDlg target) {
        this.target = target;
    }


    @Override
    public void windowOpened(WindowEvent we) {
        // Invalidate first: validate only lays out a container that is invalid, so calling it
        // alone could leave the opened dialog's layout untouched.
        target.invalidate();
        target.validate();
    }


}
