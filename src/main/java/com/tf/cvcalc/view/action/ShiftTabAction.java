/*
 * Moves backward through the selection. The manipulator comes from the event source's client
 * property, while the single-cell test uses the active book view's sheet. A one-cell selection
 * moves left, and a larger selection calls moveBackward.
 */
package com.tf.cvcalc.view.action;

import com.tf.cvcalc.doc.Sheet;
import com.tf.cvcalc.view.ActiveFrameRegistry;
import com.tf.cvcalc.view.DocumentView;
import com.tf.cvcalc.view.SelectionManipulator;
import com.tf.cvcalc.view.ui.ActionBase;
import com.tf.cvcalc.view.ui.InverseStateAction;
import com.tf.cvcalc.ctrl.ActionCondition;

import java.awt.event.ActionEvent;

import javax.swing.JComponent;

/**
 * ShiftTab Action for SelectionManipulator
 */
public class ShiftTabAction extends ActionBase {
    public static final String ID = "ShiftTabAction";
    public static final ShiftTabAction INSTANCE = new ShiftTabAction(new ActionCondition[] {InverseStateAction.instance });
    
    protected ShiftTabAction(ActionCondition[] conditions) {
        super(ID, conditions);
    }

    protected String getIconPath() { return null; }
    protected String getLongDescription() { return null; }
    protected String getTooltip() { return null; }
    
    public void actionPerformed(ActionEvent e) {
        DocumentView activeView = ActiveFrameRegistry.getActiveView();
        // Returns early when no view is active, before the event source is read.
        if (activeView == null)
            return;
        
        // The source must be a JComponent. It is looked up separately from the active book view
        // whose sheet is tested below.
        JComponent c = (JComponent) e.getSource();
        Object selMan = c.getClientProperty("SelectionManipulationImpl");
        if ((selMan != null) && selMan instanceof SelectionManipulator) {
            SelectionManipulator manipulator = (SelectionManipulator) selMan;
            Sheet sheet = activeView.getBookView().getSheet();
            
            if (sheet.getSelectionRange().isSingleCell(sheet))
                manipulator.moveLeft();
            else
                manipulator.moveBackward();
        }
    }
}
