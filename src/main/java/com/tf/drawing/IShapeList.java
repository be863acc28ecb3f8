package com.tf.drawing;

/**
 * The shapes of a sheet, in drawing order.
 */
public interface IShapeList {

    int size();

    DrawingShape get(int index);

    void add(DrawingShape shape);

    /** @return the shapes as a group */
    ShapeGroup getShapes();
}
