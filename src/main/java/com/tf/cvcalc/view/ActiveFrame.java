package com.tf.cvcalc.view;

import com.tf.drawing.DrawingShape;

/**
 * The chart shown in a frame of its own while it is being looked at.
 */
public class ActiveFrame {

    /** The frame open now, or null; this viewer opens none. */
    public static ActiveFrame current;

    private final DrawingShape shape;

    public ActiveFrame(DrawingShape shape) {
        this.shape = shape;
    }

    /** @return the shape whose chart the frame shows */
    public DrawingShape getShape() {
        return shape;
    }
}
