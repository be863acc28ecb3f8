package com.tf.cvcalc.view;

/**
 * Anchor for loading the view's resources.
 */
public class hd {
}
