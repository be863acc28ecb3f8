package com.tf.drawing;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of shapes.
 */
public class DefaultShapeList implements IShapeList {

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
}
