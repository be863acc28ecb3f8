package com.tf.cvcalc.view;

/**
 * Where the book view is scrolled to: the first row and column shown.
 */
public class ScrollState {

    private SheetPane pane;

    private int topRow;

    private int leftColumn;

    /** @return the pane that shows the sheet, or null while no sheet is shown */
    public SheetPane getPane() {
        return pane;
    }

    void setPane(SheetPane pane) {
        this.pane = pane;
    }

    public int getTopRow() {
        return topRow;
    }

    public void setTopRow(int topRow) {
        this.topRow = topRow;
    }

    public int getLeftColumn() {
        return leftColumn;
    }

    public void setLeftColumn(int leftColumn) {
        this.leftColumn = leftColumn;
    }
}
