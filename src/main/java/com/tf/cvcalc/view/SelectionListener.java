package com.tf.cvcalc.view;

/**
 * Told which entry of a list was chosen.
 */
public interface SelectionListener {

    void select(int index);
}
