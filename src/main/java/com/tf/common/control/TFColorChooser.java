/*
 * Holds an action for the colour control through ActionControl; the action is only stored here,
 * not run or listened to.
 */
package com.tf.common.control;

import javax.swing.Action;
import javax.swing.JComponent;

/**
 * Colour picking control bound to an action.
 */
public class TFColorChooser extends JComponent implements ActionControl {

    private Action action;

    public Action getAction() {
        return action;
    }

    public void setAction(Action action) {
        this.action = action;
    }
}
