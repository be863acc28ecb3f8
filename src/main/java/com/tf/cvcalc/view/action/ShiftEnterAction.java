/*
 * Moves backward from the active cell of the active book view. It takes that view's
 * SelectionManipulator and its sheet. It moves up when the selection is a single cell, and calls
 * moveBackward through a larger selection otherwise. The event source is never used. A single
 * INSTANCE is shared, and the constructor is protected.
 */
package com.tf.cvcalc.view.action;

import com.tf.cvcalc.doc.Sheet;
import com.tf.cvcalc.view.ActiveFrameRegistry;
import com.tf.cvcalc.view.BookView;
import com.tf.cvcalc.view.DocumentView;
import com.tf.cvcalc.view.SelectionManipulator;
import com.tf.cvcalc.view.ui.ActionBase;
import com.tf.cvcalc.view.ui.InverseStateAction;
import com.tf.cvcalc.ctrl.ActionCondition;

import java.awt.event.ActionEvent;

/**
 * ShiftEnter Action for SelectionManipulator
 */
public class ShiftEnterAction extends ActionBase {
    public static final String ID = "ShiftEnterAction";
    public static final ShiftEnterAction INSTANCE = new ShiftEnterAction(new ActionCondition[] { InverseStateAction.instance });
    
    protected ShiftEnterAction(ActionCondition[] conditions) {
        super(ID, conditions);
    }

    protected String getIconPath() { return null; }
    protected String getLongDescription() { return null; }
    protected String getTooltip() { return null; }
    
    public void actionPerformed(ActionEvent e) {
        DocumentView activeView = ActiveFrameRegistry.getActiveView();
        
        // No event field is read, so even a null event is handled once a view is active.
        if (activeView == null)
            return;
        
        BookView bookView = activeView.getBookView();
        Object selMan = bookView.getClientProperty("SelectionManipulationImpl");
        
        if ((selMan != null) && selMan instanceof SelectionManipulator) {
            SelectionManipulator manipulator = (SelectionManipulator) selMan;
            Sheet sheet = bookView.getSheet();
            
            // isSingleCell is checked against the sheet itself. For example, one selected cell
            // moves up, while a two-cell range calls moveBackward.
            if (sheet.getSelectionRange().isSingleCell(sheet))
                manipulator.moveUp();
            else
                manipulator.moveBackward();
        }
    }
}
