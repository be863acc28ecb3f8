package com.tf.cvcalc.ctrl.edit;

import com.tf.cvcalc.doc.CellBounds;
import com.tf.cvcalc.doc.Sheet;

/**
 * Rules of the edit commands.
 */
public class EditCommandUtil {

    /**
     * @return the number of areas when they can be copied together: one area, or areas that
     *         span the same columns (or the same rows); 0 when they cannot
     */
    public static int countSelections(Sheet sheet, CellBounds[] areas) {
        boolean sameColumns = true;
        boolean sameRows = true;
        for (CellBounds area : areas) {
            sameColumns &= area.getFirstColumn() == areas[0].getFirstColumn() && area.getLastColumn() == areas[0].getLastColumn();
            sameRows &= area.getFirstRow() == areas[0].getFirstRow() && area.getLastRow() == areas[0].getLastRow();
        }
        return sameColumns || sameRows ? areas.length : 0;
    }
}
