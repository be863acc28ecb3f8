package com.tf.cvcalc.view.action;

import com.tf.cvcalc.ctrl.ActionCondition;
import com.tf.cvcalc.ctrl.EditState;
import com.tf.cvcalc.doc.CellBounds;
import com.tf.cvcalc.doc.CellRange;
import com.tf.cvcalc.doc.Sheet;
import com.tf.cvcalc.view.ActiveFrameRegistry;
import com.tf.cvcalc.view.Alerts;
import com.tf.cvcalc.view.DocumentView;
import com.tf.cvcalc.view.ui.ActionBase;

import java.awt.event.ActionEvent;

public class ModifyActiveRangeAction extends ActionBase {
    public static final String ID = "modifyActiveRangeAction";
    
    /**
     * Created with null conditions.
     */
    public static final ModifyActiveRangeAction INSTANCE = 
        new ModifyActiveRangeAction(null);
    
    public ModifyActiveRangeAction(ActionCondition[] conditions) {
        super(ID, conditions);
    }
    
    protected String getLongDescription() { return null; }
    protected String getIconPath() { return null; }
    protected String getTooltip() { return null; }
    
    /**
     * Arguments handed over by invoke; all three must be set when actionPerformed runs and are
     * cleared once it completes.
     */
    private Sheet sheet;
    private CellRange range;
    private CellBounds bounds;
    
    public void actionPerformed(ActionEvent e) {
        DocumentView activeView = ActiveFrameRegistry.getActiveView();
        
        if (activeView == null) {
            return;
        }
        
        // Reached properly only through invoke; a direct call with the fields unset throws.
        if ((sheet == null) || (range == null) || (bounds == null))
            throw new IllegalStateException(
                    "don't use actionPerformed directly. call invoke()");
        
        Sheet thisSheet = sheet;
        CellRange originalRange = range;
        // Cloned before setBounds below, so newRange keeps the old bounds while originalRange
        // receives the new ones.
        CellRange newRange = (CellRange)originalRange.clone();
        CellBounds thisBounds = bounds;
        
        // Get current active cell and bounds.
        int activeRow = originalRange.getActiveRow();
        int activeColumn = originalRange.getActiveColumn();
        
        // calculate new position of the active cell.
        if (activeRow == thisBounds.getLastRow()) {
            activeRow = thisBounds.getFirstRow();
        } else {
            activeRow = thisBounds.getLastRow();
        }
        if (activeColumn == thisBounds.getLastColumn()) {
            activeColumn = thisBounds.getFirstColumn();
        } else {
            activeColumn = thisBounds.getLastColumn();
        }
        // Read-only editing, or a locked target cell on a protected sheet, stops here before
        // validation or any selection change.
        if ( EditState.INSTANCE.isReadOnly()
        || (EditState.INSTANCE.isProtected() && thisSheet.getCell(activeRow, activeColumn).isLocked())) {
            sheet = null;
            range = null;
            bounds = null;
            return;
        }
        // update active range
        // validation
        Alerts.moveActiveCell(
            activeView.getBookView(),
            thisSheet,
            activeRow,
            activeColumn
        );
        activeView.getBookView().refresh();
        
        // Only block ranges go through the merged-cell expansion; whole columns, whole rows and
        // single cells keep their bounds.
        if (!(thisBounds.isColumnRange() || thisBounds.isRowRange() || thisBounds.isSingleCell())) {
            // The range is not like 'B:C', '23:25' and 'D24'.
            thisBounds = thisSheet.getMergedCells().expand(thisBounds);
        }
        // Replaces the last bounds entry, at index getBoundsCount() - 1.
        originalRange.setAreaAt(originalRange.getCount() - 1, thisBounds);
        
        // Update active cell
        activeView.getBookView().changeSelection(newRange,
                originalRange);
        
        sheet = null;
        range = null;
        bounds = null;
    }

    /**
     * Stores the given sheet, range and bounds and runs the action.
     * @param sh
     * @param r
     * @param b
     */
    public void invoke(Sheet sh, CellRange r, CellBounds b) {
        sheet = sh;
        range = r;
        bounds = b;
        
        // actionPerformed never reads the event, so null is passed.
        actionPerformed(null);
    }
}
