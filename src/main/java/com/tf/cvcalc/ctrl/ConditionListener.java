package com.tf.cvcalc.ctrl;

/**
 * Told when the state of an action condition changes.
 */
public interface ConditionListener {

    void conditionChanged(ActionCondition condition);
}
