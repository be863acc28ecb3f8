package com.tf.cvcalc.view.dlg;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * <code>WindowAdapter</code> for <code>FindReplaceDialog</code>
 */
class FocusOnActivateAdapter extends WindowAdapter {
    private final FindReplaceDialog target;


    /**
     * ctor.
     */
    FocusOnActivateAdapter(FindReplaceDialog target) {
        super();
        this.target = target;
    }


    /**
     * Focuses the find text field and selects its content, if any.
     */
    @Override
    public void windowActivated(WindowEvent e) {
        target.findTextField.requestFocus();

        // Selecting existing text lets the user type straight over the last search; an empty field
        // has nothing to select.
        if(target.findTextField.getText().length() > 0)
            target.findTextField.selectAll();
    }


    @Override
    public void windowClosing(WindowEvent e) {
        // Closing the window goes through saveAndClose rather than a plain dispose.
        target.saveAndClose();
    }

}
