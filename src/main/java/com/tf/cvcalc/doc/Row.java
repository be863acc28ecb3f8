package com.tf.cvcalc.doc;

/**
 * A row of a sheet as a record: what its cells hold, and whether a manual page break follows
 * it. {@link Sheet#getRow(int)} gives one for each row that holds a cell or a break.
 */
public class Row {

    private final Sheet sheet;

    private final int index;

    private final Format format = new Format();

    Row(Sheet sheet, int index) {
        this.sheet = sheet;
        this.index = index;
    }

    /** @return the row's index, from 0 */
    public int getIndex() {
        return index;
    }

    /** @return the record's data: the row's extent and its page break */
    public Format getFormat() {
        return format;
    }

    /** @return the cell of the row in the column */
    public Cell getCell(int col) {
        return sheet.getCell(index, col);
    }

    /** @return true unless the row is hidden */
    public boolean isVisible() {
        return !sheet.isRowHidden(index);
    }

    /**
     * The data of a row record.
     */
    public class Format {

        private boolean pageBreak;

        /**
         * @return the last column of the row that shows text, -1 for none; rows that end in the
         *         same column have the same style of record
         */
        public int getStyleIndex() {
            for (int col = Sheet.MAX_COLUMNS - 1; col >= 0; col--) {
                if (sheet.hasCell(index, col) && !sheet.getCell(index, col).isBlank()) {
                    return col;
                }
            }
            return -1;
        }

        /** @return how many cells of the row show text */
        public int getLength() {
            int length = 0;
            for (int col = 0; col < Sheet.MAX_COLUMNS; col++) {
                if (sheet.hasCell(index, col) && !sheet.getCell(index, col).isBlank()) {
                    length++;
                }
            }
            return length;
        }

        /** @return true when a manual page break follows the row */
        public boolean isBreak() {
            return pageBreak;
        }

        public void setBreak(boolean pageBreak) {
            this.pageBreak = pageBreak;
        }
    }
}
