package com.tf.cvcalc.view.print;

import com.tf.cvcalc.doc.ColumnBreak;
import com.tf.cvcalc.doc.Row;
import com.tf.cvcalc.doc.Sheet;

/**
 * Works out how much of a sheet fits on one printed page, starting from firstRow and firstCol. The
 * page's scale is getScales(layout)[pageIndex].
 */
public class PageSplitter {
    private int firstRow;

    private int rowCursor;

    private int firstCol;

    private int colCursor;

    private int colEnd;

    private int rowEnd;

    private int pageIndex;

    private final SheetPrinter layout;

    public PageSplitter(SheetPrinter layout, int pageIndex) {
        this.layout = layout;
        this.pageIndex = pageIndex;
        this.firstRow = layout.startRow;
        this.firstCol = layout.startColumn;
    }

    /**
     * This also moves the sheet extent's start row, so the extent and this splitter begin the page
     * at the same row.
     */
    public final void setFirstRow(int firstRow, Sheet sheet) {

        this.firstRow = firstRow;

        sheet.getExtent().setStartRow(firstRow);
    }

    public final int getFirstRow() {
        return this.firstRow;
    }

    public final int getRowCursor() {
        return this.rowCursor;
    }

    public final void setFirstCol(int firstCol, Sheet sheet) {

        this.firstCol = firstCol;

        sheet.getExtent().setStartColumn(firstCol);
    }

    public final int getFirstCol() {
        return this.firstCol;
    }

    public final int getColCursor() {
        return this.colCursor;
    }

    /**
     * This adds scaled column widths until the total passes the printable width or the cursor
     * passes 256, or a manual page break follows a column that fits. It returns the width of the
     * columns that fit. Example: widths 100, 100, 100 at scale 1.0 with a printable width of 250
     * give colEnd 200, and colCursor ends on firstCol + 2, the first column that did not fit.
     * Hidden columns take no room.
     */
    public final int findColumnEnd(Sheet sheet) {
        int tempColLength = 0;
        colCursor = firstCol;
        colEnd = 0;

        final int maxCol = Sheet.MAX_COLUMNS;
        final int maxWidth = sheet.getPageSettings().getPrintableWidth();
        while (tempColLength <= maxWidth && colCursor <= maxCol) {
            colEnd = tempColLength;
            tempColLength += (sheet.getScaledColumnWidth(colCursor++, 1f) * SheetPrinter.getScales(layout)[pageIndex]);
            if (tempColLength <= maxWidth && hasColumnBreak(sheet, colCursor - 1)) {
                colEnd = tempColLength;
                // The next page starts after the break, once the step back below is taken.
                colCursor++;
                break;
            }
        }

        // If even the first column overflows, the cursor stays one past it, so the next page still
        // starts on a new column.
        if (colCursor != firstCol + 1) {
            colCursor--;
        }
        return colEnd;
    }

    /**
     * This is the row counterpart of findColumnEnd: rowCursor ends on the first row that did not
     * fit, or on the row after a manual page break. Hidden rows take no room.
     */
    public final int findRowEnd(Sheet sheet) {
        int tempRowLength = 0;
        rowCursor = firstRow;
        rowEnd = 0;
        int rowHeight = 0;
        final int maxRow = Sheet.MAX_ROWS;
        final int maxHeight = sheet.getPageSettings().getPrintableHeight();

        while (tempRowLength <= maxHeight && rowCursor <= maxRow) {
            rowEnd = tempRowLength;
            rowHeight = sheet.getScaledRowHeight(rowCursor, 1f);
            rowCursor++;
            tempRowLength = (int)(tempRowLength + rowHeight* SheetPrinter.getScales(layout)[pageIndex]);
            if (tempRowLength <= maxHeight && hasRowBreak(sheet, rowCursor - 1)) {
                rowEnd = tempRowLength;
                rowCursor++;
                break;
            }
        }

        // As for columns, a first row taller than the page still makes a page of its own, so the
        // next page starts on a new row.
        if (rowCursor != firstRow + 1) {
            rowCursor--;
        }
        return rowEnd;
    }

    /** @return true when a manual page break follows the row */
    private static boolean hasRowBreak(Sheet sheet, int row) {
        Row record = sheet.getRow(row);
        return record != null && record.getFormat().isBreak();
    }

    /** @return true when a manual page break follows the column */
    private static boolean hasColumnBreak(Sheet sheet, int col) {
        ColumnBreak record = sheet.getColumns().getColumn(col);
        return record != null && record.isBreak();
    }


    public final void computeRange(Sheet sheet) {
        findRowEnd(sheet);
        findColumnEnd(sheet);
    }

    /**
     * This is a scaled height, not a row index.
     */
    public final int getRowEnd() {
        return this.rowEnd;
    }

    /**
     * This is a scaled width, not a column index.
     */
    public final int getColumnEnd() {
        return this.colEnd;
    }

}
