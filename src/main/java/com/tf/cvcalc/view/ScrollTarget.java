package com.tf.cvcalc.view;

/**
 * What scrolls by rows and columns.
 */
public interface ScrollTarget {

    void scrollVertical(int rows);

    void scrollHorizontal(int columns);
}
