/*
 * Provides the plain-text form of a cell selection under the standard string flavor, with the text
 * built once from the merged range.
 */
package com.tf.cvcalc.view.edit;

import com.tf.cvcalc.doc.CellBounds;
import com.tf.cvcalc.doc.Sheet;
import com.tf.cvcalc.view.Alerts;

import java.awt.datatransfer.DataFlavor;

/**
 * CalcView에서 지원하는 String형식을 지원한다.<br>
 */
public class TextData extends ClipboardData {

    public TextData(TransferContext params) {
        super(params);
    }

    /**
     * Passing null to the base constructor skips initialize, so the given text is used as is.
     */
    public TextData(String text) {
        super(null);
        this.text = text;
    }
    
    public DataFlavor getFlavor() {
        return DataFlavor.stringFlavor;
    }

    public Object getData() {
        return text;
    }

    protected void initialize() {
        Sheet sheet = (Sheet) params.getProperty(TransferContext.KEY_SHEET);
        CellBounds[] ranges = (CellBounds[]) params.getProperty(TransferContext.KEY_RANGES);

        // The first range is cloned so the union leaves the context's range unchanged. An empty
        // array throws.
        CellBounds orig = (CellBounds) ranges[0].clone();
        for (int i = 1; i < ranges.length; i++) {
        	orig.union(ranges[i]);
        }
        
        text = Alerts.getText(sheet, orig);
    }

    private String text;
}
