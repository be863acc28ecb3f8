package com.tf.cvcalc.base.util;

/**
 * How the sheet's pixels relate to the printer's points: a sheet has 96 pixels to the inch, a
 * printed page 72 points.
 */
public class ScaleUtil {

    /** The sheet's pixels to the inch. */
    public static final double PIXELS_PER_INCH = 96;

    /**
     * @param vertical true for the vertical direction, false for the horizontal; both are the same
     * @return the sheet's pixels in one point
     */
    public static double getScale(boolean vertical) {
        return PIXELS_PER_INCH / 72;
    }
}
