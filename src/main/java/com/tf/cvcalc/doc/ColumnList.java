package com.tf.cvcalc.doc;

import java.util.TreeMap;

/**
 * The column records of a sheet: the columns that a manual page break follows.
 */
public class ColumnList {

    private final TreeMap<Integer, ColumnBreak> columns = new TreeMap<Integer, ColumnBreak>();

    /** @return the first column with a record; 0 when there is none */
    public int getFirstColumn() {
        return columns.isEmpty() ? 0 : columns.firstKey();
    }

    /** @return the last column with a record; -1 when there is none */
    public int getLastColumn() {
        return columns.isEmpty() ? -1 : columns.lastKey();
    }

    /** @return the record of the column, or null when it has none */
    public ColumnBreak getColumn(int col) {
        return columns.get(col);
    }

    /** Puts a manual page break after the column, or takes it away. */
    public void setBreak(int col, boolean pageBreak) {
        if (pageBreak) {
            columns.put(col, new ColumnBreak());
        } else {
            columns.remove(col);
        }
    }
}
