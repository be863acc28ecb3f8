package com.tf.cvcalc.ctrl.filter;

/**
 * A task whose progress is shown.
 */
public interface ProgressSource {

    int getMinimum();

    int getMaximum();

    int getValue();
}
