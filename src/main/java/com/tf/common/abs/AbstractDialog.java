package com.tf.common.abs;

import javax.swing.JDialog;

/**
 * A dialog with no owner, for dialogs that build their controls in code.
 */
public class AbstractDialog extends JDialog {

    public AbstractDialog() {
        super();
    }
}
