package com.tf.cvcalc.doc;

import java.awt.Rectangle;

/**
 * The part of a sheet laid out on a printed page: from a start row and column to an end row
 * and column, at the page's scale, and where it sits within the margins. Until a range is set,
 * it ends at the last used row and column. Call {@link #update()} after changing it.
 */
public class SheetExtent {

    private final Sheet sheet;

    private int startRow;

    private int startColumn;

    private int endRow = -1;

    private int endColumn = -1;

    private boolean rangeSet;

    private float scale = 1f;

    private int rowCount;

    private int columnCount;

    private Rectangle available = new Rectangle();

    private int leftMargin;

    private int topMargin;

    SheetExtent(Sheet sheet) {
        this.sheet = sheet;
    }

    public void setStartRow(int row) {
        startRow = row;
    }

    public void setStartColumn(int column) {
        startColumn = column;
    }

    /** Ends the extent at the row and column, inclusive. */
    public void setRange(int lastRow, int lastColumn) {
        endRow = lastRow;
        endColumn = lastColumn;
        rangeSet = true;
    }

    /** @param scale the scale of the page, 1 for 100 % */
    public void setScale(float scale) {
        this.scale = scale;
    }

    /** Works out the counts, the room on the page and the margins again. */
    public void update() {
        if (!rangeSet) {
            endRow = sheet.getLastRow();
            endColumn = sheet.getLastColumn();
        }
        rowCount = sheet.getLastRow() + 1;
        columnCount = sheet.getLastColumn() + 1;
        PageSettings settings = sheet.getPageSettings();
        available = settings.getPrintableArea();
        leftMargin = available.x;
        topMargin = available.y;
        if (settings.isHorizontallyCentered()) {
            int width = sheet.getColumnsWidth(startColumn, endColumn + 1, scale);
            leftMargin += Math.max(0, (available.width - width) / 2);
        }
        if (settings.isVerticallyCentered()) {
            int height = sheet.getRowsHeight(startRow, endRow + 1, scale);
            topMargin += Math.max(0, (available.height - height) / 2);
        }
    }

    /** @return the sheet's rows, up to its last used one */
    public int getRowCount() {
        return rowCount;
    }

    /** @return the sheet's columns, up to its last used one */
    public int getColumnCount() {
        return columnCount;
    }

    /** @return where the extent starts on the page, from its left edge, in pixels */
    public int getLeftMargin() {
        return leftMargin;
    }

    /** @return where the extent starts on the page, from its top edge, in pixels */
    public int getTopMargin() {
        return topMargin;
    }

    /** @return the width within the margins, in pixels */
    public int getAvailableWidth() {
        return available.width;
    }

    /** @return the height within the margins, in pixels */
    public int getAvailableHeight() {
        return available.height;
    }
}
