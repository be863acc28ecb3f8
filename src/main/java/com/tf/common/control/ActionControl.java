package com.tf.common.control;

import javax.swing.Action;

/**
 * A control that runs an action.
 */
public interface ActionControl {

    Action getAction();

    void setAction(Action action);
}
