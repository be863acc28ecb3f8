package com.tf.drawing;

/**
 * Shapes taken together.
 */
public interface ShapeGroup extends IShapeList {
}
