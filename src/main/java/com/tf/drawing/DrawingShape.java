package com.tf.drawing;

/**
 * A shape placed on a sheet.
 */
public interface DrawingShape {

    /** @return where the shape sits, a com.tf.cvcalc.doc.ClientAnchor */
    Object getAnchor();
}
