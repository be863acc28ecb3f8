package com.tf.cvcalc.base.util;

/**
 * Turns lengths on paper into the sheet's pixels.
 */
public class UnitConverter {

    /**
     * @param millimetres a length in millimetres
     * @param vertical true for a vertical length, false for a horizontal one
     * @return the length in the sheet's pixels, rounded
     */
    public static int toPixels(double millimetres, boolean vertical) {
        return (int) Math.round(millimetres / 25.4 * 72 * ScaleUtil.getScale(vertical));
    }
}
