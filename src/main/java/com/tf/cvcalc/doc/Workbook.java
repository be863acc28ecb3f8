package com.tf.cvcalc.doc;

import com.tf.cvcalc.base.format.ColorTable;
import com.tf.cvcalc.base.format.FormatTable;

import java.util.ArrayList;
import java.util.List;

/**
 * A workbook in memory: its sheets, which one is active, and the fonts and colours its cell
 * formats refer to.
 */
public class Workbook {

    private final List<Sheet> sheets = new ArrayList<Sheet>();

    private int activeSheetIndex;

    private final FormatTable formatTable = new FormatTable();

    private final ColorTable palette = new ColorTable();

    public void addSheet(Sheet sheet) {
        sheets.add(sheet);
        sheet.setWorkbook(this);
    }

    public int getSheetCount() {
        return sheets.size();
    }

    public Sheet getSheet(int index) {
        return sheets.get(index);
    }

    /** @return the index of the sheet in this book, or -1 */
    public int indexOf(Sheet sheet) {
        return sheets.indexOf(sheet);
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

    /** @return the fonts of the book */
    public FormatTable getFormatTable() {
        return formatTable;
    }

    /** @return the colours of the book */
    public ColorTable getPalette() {
        return palette;
    }
}
