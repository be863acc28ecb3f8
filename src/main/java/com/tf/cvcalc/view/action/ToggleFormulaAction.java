/*
 * Switches the cell to or from formula mode by calling toggleFormula on the SelectionManipulator
 * stored on the event's source component under "SelectionManipulationImpl".
 */
package com.tf.cvcalc.view.action;

import com.tf.cvcalc.ctrl.ActionCondition;
import com.tf.cvcalc.view.SelectionManipulator;
import com.tf.cvcalc.view.ui.ActionBase;
import com.tf.cvcalc.view.ui.InverseStateAction;

import java.awt.event.ActionEvent;

import javax.swing.JComponent;

/**
 * Sets the cell to or from formula mode
 */
public class ToggleFormulaAction extends ActionBase {
    /**
     * The caller supplies the id, and InverseStateAction.instance is the only condition.
     */
    public ToggleFormulaAction(String id) {
        super(id, new ActionCondition[] { InverseStateAction.instance });
    }
    
    protected String getLongDescription() { return null; }
    protected String getIconPath() { return null; }
    protected String getTooltip() { return null; }


    public void actionPerformed(ActionEvent e) {
        // The unchecked cast needs a JComponent source. If the property is absent or is not a
        // SelectionManipulator, nothing is toggled.
        JComponent c = (JComponent) e.getSource();
        Object selMan = c.getClientProperty("SelectionManipulationImpl");
        if ((selMan != null) && selMan instanceof SelectionManipulator)
            ((SelectionManipulator) selMan).toggleFormula();
    }
}
