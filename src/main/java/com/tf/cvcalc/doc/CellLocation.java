/*
 * Holds a changeable row and column of one cell, read and set through plain getters and setters
 * with no checks on their values.
 */
package com.tf.cvcalc.doc;

/**
 * The row and column of a cell.
 */
public class CellLocation {

    private int row;

    private int column;

    public CellLocation(int row, int column) {
        this.row = row;
        this.column = column;
    }

    public int getRow() {
        return row;
    }

    public void setRow(int row) {
        this.row = row;
    }

    public int getColumn() {
        return column;
    }

    public void setColumn(int column) {
        this.column = column;
    }
}
