/*
 * Turns the active area of the active sheet's selection into a full-column selection by stretching
 * it from the first row to the last row the sheet allows. A clone of the selection range is edited
 * and then handed back through setSelectionRange, so the sheet receives the whole change in one
 * call. With no active view the action does nothing.
 */
package com.tf.cvcalc.view.action;

import com.tf.cvcalc.ctrl.ActionCondition;
import com.tf.cvcalc.doc.CellBounds;
import com.tf.cvcalc.doc.CellRange;
import com.tf.cvcalc.doc.Sheet;
import com.tf.cvcalc.view.ActiveFrameRegistry;
import com.tf.cvcalc.view.DocumentView;
import com.tf.cvcalc.view.ui.ActionBase;

import java.awt.event.ActionEvent;

public class ColSelectAction extends ActionBase {

    public static final String COL_SELECT_NAME = "ColSelectAction";

    public static final ColSelectAction COL_SELECT_ACTION = new ColSelectAction(null);

    public ColSelectAction(ActionCondition[] conditions) {
        super(COL_SELECT_NAME, conditions);
    }

    /* (non-Javadoc)
     * @see com.tf.cvcalc.view.ui.ActionBase#getIconPath()
     */
    protected String getIconPath() {
        return null;
    }

    /* (non-Javadoc)
     * @see com.tf.cvcalc.view.ui.ActionBase#getLongDescription()
     */
    protected String getLongDescription() {
        return null;
    }

    /* (non-Javadoc)
     * @see com.tf.cvcalc.view.ui.ActionBase#getTooltip()
     */
    protected String getTooltip() {
        return null;
    }

    /* (non-Javadoc)
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed(ActionEvent ev) {
        
        DocumentView activeFrame = ActiveFrameRegistry.getActiveView();
        if (activeFrame == null){
            return;
        }
        
        Sheet activeSheet = activeFrame.getBook().getActiveSheet();
        // The range is cloned so the sheet's own range is not edited in place; the edited clone is
        // what setSelectionRange receives.
        CellRange selectionRange = (CellRange)activeSheet.getSelectionRange().clone();
        CellBounds activeArea = selectionRange.getAreaAt(selectionRange.getActiveIndex());
        
        // stretch the active area over all rows
        activeArea.setFirstRow(0);
        // Rows run from 0 to MAX_ROWS - 1. An area over rows 2..4 and columns 1..2 becomes rows
        // 0..MAX_ROWS - 1 with columns still 1..2. Other areas of a multi-area selection keep
        // their rows.
        activeArea.setLastRow(Sheet.MAX_ROWS - 1);
        activeSheet.setSelectionRange(selectionRange);
    }

}
