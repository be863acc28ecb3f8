package com.tf.cvcalc.doc;

import java.util.HashMap;
import java.util.Map;

/**
 * A sheet of a workbook: its cells, column widths and row heights.
 * Widths and heights are in pixels at 100 % zoom.
 */
public class Sheet {

    /** Rows of a sheet. */
    public static final int MAX_ROWS = 65536;

    /** Columns of a sheet. */
    public static final int MAX_COLUMNS = 256;

    private String name;

    private boolean hidden;

    private float zoom = 1f;

    private final Map<Integer, Cell> cells = new HashMap<Integer, Cell>();

    private int lastRow = -1;

    private int lastColumn = -1;

    private int defaultColumnWidth = 64;

    private int defaultRowHeight = 20;

    private final Map<Integer, Integer> columnWidths = new HashMap<Integer, Integer>();

    private final Map<Integer, Integer> rowHeights = new HashMap<Integer, Integer>();

    public Sheet(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    /** @return the zoom factor, 1 for 100 % */
    public float getZoom() {
        return zoom;
    }

    public void setZoom(float zoom) {
        this.zoom = zoom;
    }

    /** @return the cell, or null where the sheet has none */
    public Cell getCell(int row, int col) {
        return cells.get(row * MAX_COLUMNS + col);
    }

    public void setCell(int row, int col, Cell cell) {
        cells.put(row * MAX_COLUMNS + col, cell);
        lastRow = Math.max(lastRow, row);
        lastColumn = Math.max(lastColumn, col);
    }

    /** @return the text shown in the cell, "" for none */
    public String getCellText(int row, int col) {
        Cell cell = getCell(row, col);
        return cell == null || cell.getText() == null ? "" : cell.getText();
    }

    /** @return the last row that holds a cell, -1 for none */
    public int getLastRow() {
        return lastRow;
    }

    /** @return the last column that holds a cell, -1 for none */
    public int getLastColumn() {
        return lastColumn;
    }

    public int getColumnWidth(int col) {
        Integer width = columnWidths.get(col);
        return width == null ? defaultColumnWidth : width;
    }

    public void setColumnWidth(int col, int width) {
        columnWidths.put(col, width);
    }

    public int getRowHeight(int row) {
        Integer height = rowHeights.get(row);
        return height == null ? defaultRowHeight : height;
    }

    public void setRowHeight(int row, int height) {
        rowHeights.put(row, height);
    }

    public void setDefaultColumnWidth(int width) {
        defaultColumnWidth = width;
    }

    public void setDefaultRowHeight(int height) {
        defaultRowHeight = height;
    }
}
