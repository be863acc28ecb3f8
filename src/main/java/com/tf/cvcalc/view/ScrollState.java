package com.tf.cvcalc.view;

/**
 * Where the book view is scrolled to.
 */
public class ScrollState {

    private SheetPane pane;

    /** @return the pane that shows the sheet, or null while no sheet is shown */
    public SheetPane getPane() {
        return pane;
    }

    void setPane(SheetPane pane) {
        this.pane = pane;
    }
}
