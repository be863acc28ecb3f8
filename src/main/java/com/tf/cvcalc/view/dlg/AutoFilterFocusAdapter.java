package com.tf.cvcalc.view.dlg;

import java.awt.event.WindowEvent;

/**
 * Once the custom autofilter dialog has opened, lays it out again and puts the focus in the
 * first operand, where the user types or picks a value.
 */
class AutoFilterFocusAdapter extends RelayoutOnOpenAdapter {

    private final AutoFilterDlg target;

    AutoFilterFocusAdapter(AutoFilterDlg target) {
        super(target);
        this.target = target;
    }

    @Override
    public void windowOpened(WindowEvent we) {
        super.windowOpened(we);
        target.firstOperandBox.requestFocusInWindow();
    }
}
