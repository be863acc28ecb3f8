package com.tf.cvcalc.doc;

/**
 * The last row and column that a shape covers.
 */
public class ShapeBounds {

    private final int maxRow;

    private final int maxColumn;

    public ShapeBounds(int maxRow, int maxColumn) {
        this.maxRow = maxRow;
        this.maxColumn = maxColumn;
    }

    public int getMaxRow() {
        return maxRow;
    }

    public int getMaxColumn() {
        return maxColumn;
    }
}
