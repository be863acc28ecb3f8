package com.tf.cvcalc.view.action;

import com.tf.cvcalc.ctrl.ActionCondition;
import com.tf.cvcalc.ctrl.CalcControl;
import com.tf.cvcalc.doc.CellBounds;
import com.tf.cvcalc.doc.CellLocation;
import com.tf.cvcalc.doc.CellRange;
import com.tf.cvcalc.doc.Sheet;
import com.tf.cvcalc.view.ActiveFrameRegistry;
import com.tf.cvcalc.view.Alerts;
import com.tf.cvcalc.view.DocumentView;
import com.tf.cvcalc.view.ui.ActionBase;

import java.awt.event.ActionEvent;

/**
 * This action makes a cell reference the active cell.
 */
public class ChangeActiveCellAction extends ActionBase {

    /**
     * The name of this action.
     */
    public static final String CHANGE_ACTIVE_CELL_NAME = "changeActiveCell";

    /**
     * The only instance.
     */
    public static final ChangeActiveCellAction CHANGE_ACTIVE_CELL_ACTION = new ChangeActiveCellAction(null);

    public static final boolean DISABLED_FLAG = false;
    public static final boolean ENABLED_FLAG = true;

    /**
     * State handed over by runWith. target and location are cleared after each completed run, but
     * extend keeps its last value.
     */
    private boolean extend = false;
    private CellRange target = null;
    private CellLocation location = null;

    private ChangeActiveCellAction(ActionCondition[] conditions) {
        super(CHANGE_ACTIVE_CELL_NAME, conditions);
    }

    /* (non-Javadoc)
     * @see com.tf.cvcalc.view.ui.ActionBase#getIconPath()
     */
    @Override
    protected String getIconPath() {
        return null;
    }

    /* (non-Javadoc)
     * @see com.tf.cvcalc.view.ui.ActionBase#getLongDescription()
     */
    @Override
    protected String getLongDescription() {
        return null;
    }

    /* (non-Javadoc)
     * @see com.tf.cvcalc.view.ui.ActionBase#getTooltip()
     */
    @Override
    protected String getTooltip() {
        return null;
    }

    /* (non-Javadoc)
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed(ActionEvent e) {

        DocumentView activeFrame = ActiveFrameRegistry.getActiveView();
        if (activeFrame == null) {
            return;
        }

        // grab the active sheet for convenience
        Sheet activeSheet = activeFrame.getBook().getActiveSheet();

        // The location must be set before this action runs.
        CellLocation reqLocation = getLocation();
        /*
         * we expect the target to be set up by setTarget() be the caller
         */
        if (target == null) {
            throw new IllegalStateException("setTarget() must be called first");
        }
        if (reqLocation == null) {
            throw new IllegalStateException("setLocation() must be called first");
        }

        int row = reqLocation.getRow();
        int col = reqLocation.getColumn();

        /* remember former target */
        CellRange previousTarget = (CellRange) target.clone();

        // While a cell is being edited the action does nothing, and target and location stay set.
        if (CalcControl.EditState.isEditing()) {
            return;
        }
        // While pointing, a click on a locked cell is ignored.
        if (CalcControl.EditState.isPointing() && activeSheet.getCell(row, col).isLocked()) {
            return;
        }

        // Pending editing in the book view is ended before the selection changes.
        activeFrame.getBookView().stopEditing();

        if (!extend) {
            /* add the cell, or the merged area containing it, to the target. */

            captureCell(activeSheet, target, row, col);
        } else {
            /* extend the referenced selection range. */

            target.extendTo(row, col);
        }

        // The active cell moves before the view is told the selection changed from previousTarget
        // to target.
        Alerts.moveActiveCell(activeFrame.getBookView(), activeSheet, row, col);

        activeFrame.getBookView().changeSelection(previousTarget, target);
        // Cleared so that state from one run never carries into the next; each run needs
        // setTarget and setLocation again.
        target = null;
        location = null;
    }

    /**
     * Specifies the location of the cell that will be made active.
     * 
     * @param loc
     *            the location.
     */
    public void setLocation(CellLocation loc) {
        this.location = loc;
    }

    /**
     * Reuses the existing CellLocation object when there is one, so a location passed to
     * setLocation(CellLocation) is changed in place.
     */
    public void setLocation(int row, int col) {
        if (location == null) {
            location = new CellLocation(row, col);
        } else {
            location.setRow(row);
            location.setColumn(col);
        }
    }

    /**
     * Returns the location of the cell that will be made active. This is
     * initialized by {@link #runWith(CellRange,int,int,boolean)} called
     * immediately before this action is run.
     * 
     * @return the location.
     */
    public CellLocation getLocation() {
        return location;
    }

    /**
     * Takes the active cell or the merged area that the active cell falls into. 
     * @param activeSheet the sheet that is being edited.
     * @param target the CellRange into which the information about cell is stored.
     * @param row the row index of the active cell.
     * @param col the column index of the active cell.
     */
    private static void captureCell(Sheet activeSheet, CellRange target, int row, int col) {
        // A cell with bounds belongs to a merged area; the area from its first to its last row and
        // column is added together with the cell.
        if (activeSheet.getCell(row, col).hasBounds()) {
            CellBounds b = activeSheet.getBounds(row, col);
            target.addArea(row, col, b.getFirstRow(), b.getFirstColumn(), b.getLastRow(), b.getLastColumn());
        } else {
            target.addCell(row, col);
        }
    }

    /**
     * Specifies whether or not the referenced cell or range should extend the
     * existing selection.
     * 
     * @param extend
     *            <code>true</code> to extend the existing selection;
     *            <code>false</code> to replace the existing selection and
     *            perform normal left-click activation.
     */
    public void setExtend(boolean extend) {
        this.extend = extend;
    }

    /**
     * Specifies the target range that will be affected by this action.
     * 
     * @param target
     *            the range.
     */
    public void setTarget(CellRange target) {
        this.target = target;
    }

    /**
     * Performs a user-initiated activation of a cell reference.
     * 
     * @param rangeTarget
     *            the range that receives the referenced cell.
     * @param row
     *            the logical row index of the cell.
     * @param col
     *            the logical column index of the cell.
     * @param extend
     *            <code>true</code> to extend the existing selection;
     *            <code>false</code> to replace the existing selection and
     *            perform normal left-click activation.
     */
    public void runWith(CellRange rangeTarget, int row, int col, boolean extend) {
        // The fields are set first because actionPerformed reads them. The action runs only when
        // enabled; otherwise the fields stay set. No event is passed.
        setTarget(rangeTarget);
        setLocation(row, col);
        setExtend(extend);
        if (isEnabled()) {
            actionPerformed(null);
        }
    }
}
