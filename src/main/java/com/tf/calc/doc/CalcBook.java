package com.tf.calc.doc;

import com.tf.cvcalc.doc.CellRange;
import com.tf.cvcalc.doc.Workbook;

/**
 * The workbook that the import filters create.
 */
public class CalcBook extends Workbook {

    /** @return the selection of the active sheet */
    public CellRange getSelection() {
        return getActiveSheet().getSelectionRange();
    }
}
