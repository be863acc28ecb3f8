package com.tf.cvcalc.doc;

/**
 * A rectangle of cells, from its first row and column to its last, inclusive.
 */
public class CellBounds implements Cloneable {

    private int firstRow;

    private int firstColumn;

    private int lastRow;

    private int lastColumn;

    public CellBounds(int firstRow, int firstColumn, int lastRow, int lastColumn) {
        this.firstRow = firstRow;
        this.firstColumn = firstColumn;
        this.lastRow = lastRow;
        this.lastColumn = lastColumn;
    }

    public int getFirstRow() {
        return firstRow;
    }

    public int getFirstColumn() {
        return firstColumn;
    }

    public int getLastRow() {
        return lastRow;
    }

    public int getLastColumn() {
        return lastColumn;
    }

    public boolean contains(int row, int col) {
        return row >= firstRow && row <= lastRow && col >= firstColumn && col <= lastColumn;
    }

    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    public String toString() {
        return "CellBounds[" + firstRow + "," + firstColumn + ":" + lastRow + "," + lastColumn + "]";
    }
}
