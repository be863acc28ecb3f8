package com.tf.cvcalc.view.dlg;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Validates the dialog layout once it has been opened.
 */
class ValidateOnOpenListener extends WindowAdapter {

    private final ZoomDialog owner;


    ValidateOnOpenListener(ZoomDialog owner) {
        this.owner = owner;
    }


    @Override
    public void windowOpened(WindowEvent e) {
        // Invalidate first, since validate only lays out an invalid container.
        owner.invalidate();
        owner.validate();
    }
}
