/*
 * Keeps shapes in an ArrayList in the order they are added. The list serves as its own group, so
 * getShapes returns this same object rather than a copy.
 */
package com.tf.drawing;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of shapes.
 */
public class DefaultShapeList implements ShapeGroup {

    private final List<DrawingShape> shapes = new ArrayList<DrawingShape>();

    public int size() {
        return shapes.size();
    }

    public DrawingShape get(int index) {
        return shapes.get(index);
    }

    public void add(DrawingShape shape) {
        shapes.add(shape);
    }

    public ShapeGroup getShapes() {
        return this;
    }
}
