package com.tf.cvcalc.doc;

/**
 * What a shape shows: a picture or a chart.
 */
public interface ShapeHost {
}
