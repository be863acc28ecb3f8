package com.tf.cvcalc.doc;

import java.util.ArrayList;
import java.util.List;

/**
 * A workbook in memory: its sheets and which one is active.
 */
public class Workbook {

    private final List<Sheet> sheets = new ArrayList<Sheet>();

    private int activeSheetIndex;

    public void addSheet(Sheet sheet) {
        sheets.add(sheet);
    }

    public int getSheetCount() {
        return sheets.size();
    }

    public Sheet getSheet(int index) {
        return sheets.get(index);
    }

    public int getActiveSheetIndex() {
        return activeSheetIndex;
    }

    public void setActiveSheetIndex(int index) {
        activeSheetIndex = index;
    }

    public Sheet getActiveSheet() {
        return sheets.get(activeSheetIndex);
    }
}
