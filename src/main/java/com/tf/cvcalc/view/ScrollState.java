package com.tf.cvcalc.view;

import com.tf.cvcalc.doc.Sheet;

/**
 * Where the book view is scrolled to: the first row and column shown below and right of any
 * frozen panes. Each sheet keeps its own; a change scrolls the view.
 */
public class ScrollState {

    private final BookView view;

    private SheetPane pane;

    ScrollState(BookView view) {
        this.view = view;
    }

    /** @return the pane that shows the sheet, or null while no sheet is shown */
    public SheetPane getPane() {
        return pane;
    }

    void setPane(SheetPane pane) {
        this.pane = pane;
    }

    public int getTopRow() {
        Sheet sheet = view.getSheet();
        return sheet == null ? 0 : sheet.getTopRow();
    }

    /** Scrolls to the row, kept between the frozen rows and the last row. */
    public void setTopRow(int topRow) {
        Sheet sheet = view.getSheet();
        if (sheet != null) {
            sheet.setTopLeft(Math.max(sheet.getFrozenRows(), Math.min(topRow, Sheet.MAX_ROWS - 1)), sheet.getLeftColumn());
            view.scrolled();
        }
    }

    /** @return the last column that the pane shows */
    public int getLastVisibleColumn() {
        return getLeftColumn() + Math.max(1, pane.getVisibleColumnCount()) - 1;
    }

    /** Scrolls so that the pane shows the column last. */
    public void setLastVisibleColumn(int column) {
        setLeftColumn(column - Math.max(1, pane.getVisibleColumnCount()) + 1);
    }

    public int getLeftColumn() {
        Sheet sheet = view.getSheet();
        return sheet == null ? 0 : sheet.getLeftColumn();
    }

    /** Scrolls to the column, kept between the frozen columns and the last column. */
    public void setLeftColumn(int leftColumn) {
        Sheet sheet = view.getSheet();
        if (sheet != null) {
            sheet.setTopLeft(sheet.getTopRow(), Math.max(sheet.getFrozenColumns(), Math.min(leftColumn, Sheet.MAX_COLUMNS - 1)));
            view.scrolled();
        }
    }
}
