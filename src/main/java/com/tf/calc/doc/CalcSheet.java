package com.tf.calc.doc;

import com.tf.cvcalc.doc.CellBounds;
import com.tf.cvcalc.doc.CellRange;
import com.tf.cvcalc.doc.Sheet;

import java.util.BitSet;

/**
 * The sheet that the import filters create.
 */
public class CalcSheet extends Sheet {

    public CalcSheet(String name) {
        super(name);
    }

    /**
     * Puts the rows, or the columns, of the areas of the range in one more group.
     *
     * @return the whole rows or columns whose outline level rose; none when all were at
     *         {@link #MAX_OUTLINE_LEVEL}
     */
    public CellRange group(CellRange range, boolean isCol) {
        return changeOutlineLevels(range, isCol, 1);
    }

    /**
     * Takes the grouped rows, or columns, of the areas of the range out of one group.
     *
     * @return the whole rows or columns whose outline level fell; none when none was grouped
     */
    public CellRange ungroup(CellRange range, boolean isCol) {
        return changeOutlineLevels(range, isCol, -1);
    }

    /** Changes by step the outline level of each row or column of the range once, where it can. */
    private CellRange changeOutlineLevels(CellRange range, boolean isCol, int step) {
        BitSet changed = new BitSet();
        for (CellBounds area : range.getAreas()) {
            int first = isCol ? area.getFirstColumn() : area.getFirstRow();
            int last = isCol ? area.getLastColumn() : area.getLastRow();
            for (int i = first; i <= last; i++) {
                int level = (isCol ? getColumnOutlineLevel(i) : getRowOutlineLevel(i)) + step;
                if (level >= 0 && level <= MAX_OUTLINE_LEVEL) {
                    changed.set(i);
                }
            }
        }
        CellRange result = new CellRange(getWorkbook() == null ? range.getSheetIndex() : getWorkbook().indexOf(this));
        for (int start = changed.nextSetBit(0); start >= 0; start = changed.nextSetBit(start)) {
            int end = changed.nextClearBit(start) - 1;
            for (int i = start; i <= end; i++) {
                if (isCol) {
                    setColumnOutlineLevel(i, getColumnOutlineLevel(i) + step);
                } else {
                    setRowOutlineLevel(i, getRowOutlineLevel(i) + step);
                }
            }
            result.addArea(isCol ? new CellBounds(0, start, MAX_ROWS - 1, end) : new CellBounds(start, 0, end, MAX_COLUMNS - 1));
            start = end + 1;
        }
        return result;
    }
}
