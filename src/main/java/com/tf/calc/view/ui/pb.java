package com.tf.calc.view.ui;

/**
 * Anchor for loading the view's resources.
 */
public class pb {
}
