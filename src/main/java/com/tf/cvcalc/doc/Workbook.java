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

    /** @return the first sheet from index on that is not hidden, or -1 */
    public int findVisibleSheetIndex(int index) {
        for (int i = index; i < sheets.size(); i++) {
            if (!sheets.get(i).isHidden()) {
                return i;
            }
        }
        return -1;
    }

    /** @return the last sheet before the active one that is not hidden, or -1 */
    public int getPrevVisibleSheetIndex() {
        for (int i = activeSheetIndex - 1; i >= 0; i--) {
            if (!sheets.get(i).isHidden()) {
                return i;
            }
        }
        return -1;
    }

    public Sheet getActiveSheet() {
        return sheets.get(activeSheetIndex);
    }
}
