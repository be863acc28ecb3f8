package com.tf.cvcalc.ctrl;

/**
 * An object that releases its references when its window goes.
 */
public interface Disposable {

    void dispose();
}
