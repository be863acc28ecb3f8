package com.tf.cvcalc.doc;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The autofilter of a sheet: a range whose first row holds the column headers, and a filter
 * for each of its columns. A row below the headers shows when it meets the filters of all
 * columns; the rows the filters hide are hidden rows of the sheet, and only those show again
 * when the filters let them.
 */
public class AutoFilter {

    private final Sheet sheet;

    private final CellBounds range;

    private final AutoFilterModel[] columns;

    /** The rows hidden by the filters, not those hidden otherwise. */
    private final Set<Integer> filteredRows = new HashSet<Integer>();

    /**
     * @param range the filtered cells; its first row holds the headers
     */
    public AutoFilter(Sheet sheet, CellBounds range) {
        this.sheet = sheet;
        this.range = (CellBounds) range.clone();
        columns = new AutoFilterModel[range.getLastColumn() - range.getFirstColumn() + 1];
        for (int i = 0; i < columns.length; i++) {
            columns[i] = new AutoFilterModel(this, range.getFirstColumn() + i);
        }
    }

    public Sheet getSheet() {
        return sheet;
    }

    /** @return the filtered cells, from the header row down */
    public CellBounds getRange() {
        return (CellBounds) range.clone();
    }

    /** @return the filter of a column of the sheet, or null for a column outside the range */
    public AutoFilterModel getColumnModel(int col) {
        int i = col - range.getFirstColumn();
        return i < 0 || i >= columns.length ? null : columns[i];
    }

    /** @return true when a column is filtered */
    public boolean isActive() {
        for (AutoFilterModel column : columns) {
            if (column.isFiltered()) {
                return true;
            }
        }
        return false;
    }

    /** @return true when the filters hide the row */
    public boolean isRowFiltered(int row) {
        return filteredRows.contains(row);
    }

    /**
     * Hides the rows below the headers that do not meet the filters of all columns, and shows
     * again those the filters hid that now meet them.
     */
    void apply() {
        for (AutoFilterModel column : columns) {
            column.prepare();
        }
        for (int row = range.getFirstRow() + 1; row <= range.getLastRow(); row++) {
            boolean shown = true;
            for (int i = 0; shown && i < columns.length; i++) {
                shown = columns[i].accepts(row);
            }
            if (!shown && !sheet.isRowHidden(row)) {
                sheet.setRowHidden(row, true);
                filteredRows.add(row);
            } else if (shown && filteredRows.remove(row)) {
                sheet.setRowHidden(row, false);
            }
        }
    }

    /**
     * Sorts the rows below the headers by the values of a column, moving the cells of all
     * columns of the range with them; the filters then apply to the rows in their new places.
     * Numbers come before texts and texts before true and false, each kind in its order; blank
     * cells come last either way. Rows of equal values keep their order.
     *
     * @param col a column of the sheet within the range
     * @param ascending true for A to Z, false for Z to A
     */
    public void sort(int col, boolean ascending) {
        int first = range.getFirstRow() + 1;
        int count = range.getLastRow() - first + 1;
        if (count < 2) {
            return;
        }
        List<Integer> order = new ArrayList<Integer>();
        for (int i = 0; i < count; i++) {
            order.add(first + i);
        }
        Comparator<Object> byValue = AutoFilter::compareValues;
        Comparator<Object> values = ascending ? byValue : byValue.reversed();
        order.sort((a, b) -> {
            Object va = valueOf(a, col);
            Object vb = valueOf(b, col);
            if (va == null || vb == null) {
                return va == null ? (vb == null ? 0 : 1) : -1;
            }
            return values.compare(va, vb);
        });
        for (int c = range.getFirstColumn(); c <= range.getLastColumn(); c++) {
            Cell[] moved = new Cell[count];
            for (int i = 0; i < count; i++) {
                int from = order.get(i);
                moved[i] = sheet.hasCell(from, c) ? sheet.getCell(from, c) : null;
            }
            for (int i = 0; i < count; i++) {
                if (moved[i] == null) {
                    sheet.removeCell(first + i, c);
                } else {
                    sheet.setCell(first + i, c, moved[i]);
                }
            }
        }
        apply();
    }

    /** @return the value of the cell, or null for a blank one */
    private Object valueOf(int row, int col) {
        Cell cell = sheet.getCell(row, col);
        Object value = cell.getValue();
        return value == null || "".equals(value) ? null : value;
    }

    /** Orders numbers before texts before booleans; texts ignore case. */
    private static int compareValues(Object a, Object b) {
        int kind = Integer.compare(kindOf(a), kindOf(b));
        if (kind != 0) {
            return kind;
        }
        if (a instanceof Double) {
            return ((Double) a).compareTo((Double) b);
        }
        if (a instanceof Boolean) {
            return ((Boolean) a).compareTo((Boolean) b);
        }
        return a.toString().compareToIgnoreCase(b.toString());
    }

    private static int kindOf(Object value) {
        return value instanceof Double ? 0 : value instanceof Boolean ? 2 : 1;
    }
}
