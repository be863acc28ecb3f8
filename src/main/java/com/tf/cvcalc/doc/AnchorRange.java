package com.tf.cvcalc.doc;

/**
 * The cells a shape covers: its first and last row and column, each with an offset into that
 * cell. A column offset is in 1/1024 of the column's width, a row offset in 1/256 of the row's
 * height, so 0 is the start of the cell and 1024 or 256 its end.
 */
public class AnchorRange {

    /** The column offset of a column's right edge. */
    public static final int FULL_COLUMN = 1024;

    /** The row offset of a row's bottom edge. */
    public static final int FULL_ROW = 256;

    private final int firstRow;

    private final int firstRowOffset;

    private final int firstColumn;

    private final int firstColumnOffset;

    private final int lastRow;

    private final int lastRowOffset;

    private final int lastColumn;

    private final int lastColumnOffset;

    /** Covers the cells of the bounds whole. */
    public AnchorRange(CellBounds bounds) {
        this(bounds.getFirstRow(), 0, bounds.getFirstColumn(), 0, bounds.getLastRow(), FULL_ROW,
                bounds.getLastColumn(), FULL_COLUMN);
    }

    public AnchorRange(int firstRow, int firstRowOffset, int firstColumn, int firstColumnOffset,
            int lastRow, int lastRowOffset, int lastColumn, int lastColumnOffset) {
        this.firstRow = firstRow;
        this.firstRowOffset = firstRowOffset;
        this.firstColumn = firstColumn;
        this.firstColumnOffset = firstColumnOffset;
        this.lastRow = lastRow;
        this.lastRowOffset = lastRowOffset;
        this.lastColumn = lastColumn;
        this.lastColumnOffset = lastColumnOffset;
    }

    public int getFirstRow() {
        return firstRow;
    }

    public int getFirstRowOffset() {
        return firstRowOffset;
    }

    public int getFirstColumn() {
        return firstColumn;
    }

    public int getFirstColumnOffset() {
        return firstColumnOffset;
    }

    public int getLastRow() {
        return lastRow;
    }

    public int getLastRowOffset() {
        return lastRowOffset;
    }

    public int getLastColumn() {
        return lastColumn;
    }

    public int getLastColumnOffset() {
        return lastColumnOffset;
    }

    /**
     * @return true when the two ranges overlap; ranges that only touch at an edge do not
     */
    public boolean intersects(AnchorRange other) {
        return position(firstRow, firstRowOffset, FULL_ROW) < position(other.lastRow, other.lastRowOffset, FULL_ROW)
                && position(other.firstRow, other.firstRowOffset, FULL_ROW) < position(lastRow, lastRowOffset, FULL_ROW)
                && position(firstColumn, firstColumnOffset, FULL_COLUMN) < position(other.lastColumn, other.lastColumnOffset, FULL_COLUMN)
                && position(other.firstColumn, other.firstColumnOffset, FULL_COLUMN) < position(lastColumn, lastColumnOffset, FULL_COLUMN);
    }

    /**
     * @return a place along the rows or columns that grows with the cell and the offset; the end
     *         of one cell and the start of the next give the same value
     */
    private static long position(int index, int offset, int full) {
        return (long) index * full + Math.max(0, Math.min(full, offset));
    }

    public String toString() {
        return "AnchorRange[" + firstRow + "+" + firstRowOffset + "," + firstColumn + "+" + firstColumnOffset + ":"
                + lastRow + "+" + lastRowOffset + "," + lastColumn + "+" + lastColumnOffset + "]";
    }
}
