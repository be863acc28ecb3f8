package com.tf.common.manager;

/**
 * Anchors the loading of the common dialog texts, whose class loader is this class's.
 */
public class fb {
}
