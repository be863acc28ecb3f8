/*
 * Handles Enter for the active view. It looks up a SelectionManipulator stored as a client
 * property on the book view. When the active sheet's selection covers more than one cell, the
 * cursor moves within the selection; otherwise the edit is committed. Without that property the
 * action does nothing.
 */
package com.tf.cvcalc.view.action;

import com.tf.cvcalc.ctrl.ActionCondition;
import com.tf.cvcalc.doc.CellRange;
import com.tf.cvcalc.doc.Sheet;
import com.tf.cvcalc.view.ActiveFrameRegistry;
import com.tf.cvcalc.view.BookView;
import com.tf.cvcalc.view.DocumentView;
import com.tf.cvcalc.view.SelectionManipulator;
import com.tf.cvcalc.view.ui.ActionBase;

import java.awt.event.ActionEvent;

/**
 * Handles the way enter behaves when there is a multi-cell range selection in the active sheet.
 * 
 */
public class EnterAction extends ActionBase {

    public static final String ENTER_NAME = "EnterAction";

    public static final EnterAction ENTER_ACTION = new EnterAction(null);

    protected EnterAction(ActionCondition[] conditions) {
        super(ENTER_NAME, conditions);
    }

    /* (non-Javadoc)
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed(ActionEvent ev) {
        DocumentView activeFrame = ActiveFrameRegistry.getActiveView();
        if (activeFrame == null) {
            return;
        }
        BookView bookView = activeFrame.getBookView();
        // The manipulator is found under the client-property key "SelectionManipulationImpl". When
        // it is absent or of another type, Enter is not handled here.
        Object manipProp = bookView.getClientProperty("SelectionManipulationImpl");
        if (manipProp != null && manipProp instanceof SelectionManipulator) {
            SelectionManipulator manip = (SelectionManipulator) manipProp;

            Sheet activeSheet = bookView.getSheet();
            CellRange selection = activeSheet.getSelectionRange();

            // The sheet is passed along with the range, so the multi-cell test is made against
            // that sheet rather than the range alone.
            if (selection.isMultiCellSelection(activeSheet)) {
                manip.moveWithinSelection();
            } else {
                manip.commitEdit();
            }
        }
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

}
