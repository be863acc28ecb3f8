/*
 * Holds an inclusive rectangle of cell indexes that callers can read, move edge by edge with the
 * setters, grow with union, test against a cell and copy with clone. Setters and union change the
 * object in place. Because equals and hashCode both go by the four edges, any two bounds with the
 * same edges are equal.
 */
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

    public void setFirstRow(int firstRow) {
        this.firstRow = firstRow;
    }

    public void setFirstColumn(int firstColumn) {
        this.firstColumn = firstColumn;
    }

    public void setLastRow(int lastRow) {
        this.lastRow = lastRow;
    }

    public void setLastColumn(int lastColumn) {
        this.lastColumn = lastColumn;
    }

    /** @return true for whole columns: every row of the sheet */
    public boolean isColumnRange() {
        // This needs exactly row 0 through Sheet.MAX_ROWS - 1; bounds that start at row 1 or end
        // one row short are not a column range.
        return firstRow == 0 && lastRow == Sheet.MAX_ROWS - 1;
    }

    /** @return true for whole rows: every column of the sheet */
    public boolean isRowRange() {
        return firstColumn == 0 && lastColumn == Sheet.MAX_COLUMNS - 1;
    }

    public boolean isSingleCell() {
        return firstRow == lastRow && firstColumn == lastColumn;
    }

    /** Grows these bounds to hold the other too. */
    public void union(CellBounds other) {
        // Each edge takes the outer value of the two, so rows 2..5 joined with rows 4..9 become
        // rows 2..9; the other bounds stay unchanged.
        firstRow = Math.min(firstRow, other.firstRow);
        firstColumn = Math.min(firstColumn, other.firstColumn);
        lastRow = Math.max(lastRow, other.lastRow);
        lastColumn = Math.max(lastColumn, other.lastColumn);
    }

    /** @return copies of the areas, which a transfer keeps as they are when copied */
    public static CellBounds[] toRangeList(CellBounds[] areas) {
        CellBounds[] copies = new CellBounds[areas.length];
        for (int i = 0; i < areas.length; i++) {
            // Each area is cloned, so later setter or union calls on the originals leave the
            // returned copies as they were.
            copies[i] = (CellBounds) areas[i].clone();
        }
        return copies;
    }

    public boolean contains(int row, int col) {
        // Both ends are inclusive, so for rows 2..5 a row of 5 is inside and a row of 6 is not.
        return row >= firstRow && row <= lastRow && col >= firstColumn && col <= lastColumn;
    }

    public boolean equals(Object o) {
        if (!(o instanceof CellBounds)) {
            return false;
        }
        CellBounds b = (CellBounds) o;
        return firstRow == b.firstRow && firstColumn == b.firstColumn && lastRow == b.lastRow && lastColumn == b.lastColumn;
    }

    public int hashCode() {
        // For example, [1,2:3,4] gives ((1*31+2)*31+3)*31+4 = 31810.
        return ((firstRow * 31 + firstColumn) * 31 + lastRow) * 31 + lastColumn;
    }

    public Object clone() {
        try {
            // Object.clone copies the four int fields, which is a full copy; the catch cannot be
            // reached because the class implements Cloneable.
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    public String toString() {
        return "CellBounds[" + firstRow + "," + firstColumn + ":" + lastRow + "," + lastColumn + "]";
    }
}
