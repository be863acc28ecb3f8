package com.tf.drawing;

/**
 * A shape placed on a sheet.
 */
public interface DrawingShape {
}
