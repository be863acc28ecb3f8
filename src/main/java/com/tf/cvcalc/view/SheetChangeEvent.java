package com.tf.cvcalc.view;

import com.tf.cvcalc.doc.CellBounds;

/**
 * Tells that the cells of a sheet, or a part of them, changed and are to be painted again.
 */
public class SheetChangeEvent {

    private final int sheetIndex;

    private final CellBounds bounds;

    /** All of the sheet of that index. */
    public SheetChangeEvent(int sheetIndex) {
        this.sheetIndex = sheetIndex;
        this.bounds = null;
    }

    /** The cells within the bounds of the active sheet. */
    public SheetChangeEvent(CellBounds bounds) {
        this.sheetIndex = -1;
        this.bounds = bounds;
    }

    /** @return the sheet's index, -1 for the active sheet */
    public int getSheetIndex() {
        return sheetIndex;
    }

    /** @return the cells that changed, or null for all */
    public CellBounds getBounds() {
        return bounds;
    }
}
