package com.tf.cvcalc.doc;

import java.util.ArrayList;
import java.util.List;

/**
 * The selection of a sheet: one or more areas, the active one among them, and the active cell.
 */
public class CellRange implements Cloneable {

    private List<CellBounds> areas = new ArrayList<CellBounds>();

    private int activeIndex;

    private int activeRow;

    private int activeColumn;

    private final int sheetIndex;

    public CellRange(int sheetIndex) {
        this.sheetIndex = sheetIndex;
    }

    /** @return the index of the sheet in its book */
    public int getSheetIndex() {
        return sheetIndex;
    }

    /** @return the number of areas */
    public int getCount() {
        return areas.size();
    }

    public CellBounds getAreaAt(int index) {
        return areas.get(index);
    }

    public void setAreaAt(int index, CellBounds area) {
        areas.set(index, area);
    }

    public CellBounds[] getAreas() {
        return areas.toArray(new CellBounds[0]);
    }

    /** Adds an area, which becomes the active one. */
    public void addArea(CellBounds area) {
        areas.add(area);
        activeIndex = areas.size() - 1;
    }

    /** Adds the area from (firstRow, firstCol) to (lastRow, lastCol) with (row, col) active. */
    public void addArea(int row, int col, int firstRow, int firstCol, int lastRow, int lastCol) {
        addArea(new CellBounds(firstRow, firstCol, lastRow, lastCol));
        setActiveCell(row, col);
    }

    /** Adds the cell as an area of its own, and makes it the active cell. */
    public void addCell(int row, int col) {
        addArea(row, col, row, col, row, col);
    }

    /** Makes the cell the whole selection. */
    public void setCell(int row, int col) {
        areas.clear();
        addCell(row, col);
    }

    /** Stretches the active area from the active cell to (row, col). */
    public void extendTo(int row, int col) {
        areas.set(activeIndex, new CellBounds(Math.min(row, activeRow), Math.min(col, activeColumn),
                Math.max(row, activeRow), Math.max(col, activeColumn)));
    }

    public int getActiveIndex() {
        return activeIndex;
    }

    public void setActiveIndex(int activeIndex) {
        this.activeIndex = activeIndex;
    }

    public int getActiveRow() {
        return activeRow;
    }

    public int getActiveColumn() {
        return activeColumn;
    }

    public void setActiveCell(int row, int col) {
        activeRow = row;
        activeColumn = col;
    }

    /** @return true when the selection holds more than one cell, counting a merged area as one */
    public boolean isMultiCellSelection(Sheet sheet) {
        if (areas.size() != 1) {
            return areas.size() > 1;
        }
        CellBounds area = areas.get(0);
        return !area.isSingleCell() && !area.equals(sheet.getMergedCells().find(area.getFirstRow(), area.getFirstColumn()));
    }

    public boolean isSingleCell(Sheet sheet) {
        return !isMultiCellSelection(sheet);
    }

    /** @return true when the selection has the cell in one of its areas */
    public boolean contains(int row, int col) {
        for (CellBounds area : areas) {
            if (area.contains(row, col)) {
                return true;
            }
        }
        return false;
    }

    /** @return true when the active area is whole rows */
    public boolean isRowRange() {
        return getAreaAt(getActiveIndex()).isRowRange();
    }

    /** @return true when the active area is whole columns */
    public boolean isColumnRange() {
        return getAreaAt(getActiveIndex()).isColumnRange();
    }

    /** @return true when the active area is the whole sheet */
    public boolean isAllRange() {
        return isRowRange() && isColumnRange();
    }

    public Object clone() {
        try {
            CellRange copy = (CellRange) super.clone();
            copy.areas = new ArrayList<CellBounds>();
            for (CellBounds area : areas) {
                copy.areas.add((CellBounds) area.clone());
            }
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
