package com.tf.cvcalc.doc;

/**
 * How a sheet moves its active cell: within the selection while it has several cells.
 */
public class SheetSettings {

    /** @return true when moves stay within the sheet's selection: it holds more than one cell */
    public boolean appliesTo(Sheet sheet) {
        return sheet.getSelectionRange().isMultiCellSelection(sheet);
    }
}
