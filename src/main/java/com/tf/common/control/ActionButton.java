package com.tf.common.control;

import javax.swing.Action;
import javax.swing.JButton;

/**
 * Button that takes its text, icon and enabled state from an action.
 */
public class ActionButton extends JButton {

    public ActionButton(Action a) {
        super(a);
    }
}
