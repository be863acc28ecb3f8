/*
 * Deletes the selected cells by forwarding to the SelectionManipulator found on the event's source
 * component under "SelectionManipulationImpl". It keeps no state of its own.
 */
package com.tf.cvcalc.view.action;

import com.tf.cvcalc.ctrl.ActionCondition;
import com.tf.cvcalc.view.SelectionManipulator;
import com.tf.cvcalc.view.ui.ActionBase;
import com.tf.cvcalc.view.ui.InverseStateAction;

import java.awt.event.ActionEvent;

import javax.swing.JComponent;

/**
 * Deletes the selected cells
 */
public class DeleteCellAction extends ActionBase {
    /**
     * The id is supplied by the caller, and InverseStateAction.instance is the only condition.
     */
    public DeleteCellAction(String id) {
        super(id, new ActionCondition[] { InverseStateAction.instance });
    }
    
    protected String getLongDescription() { return null; }
    protected String getIconPath() { return null; }
    protected String getTooltip() { return null; }

    public void actionPerformed(ActionEvent e) {
        // The cast needs a JComponent source. If the property is missing or of another type, no
        // cells are deleted.
        JComponent c = (JComponent) e.getSource();
        Object selMan = c.getClientProperty("SelectionManipulationImpl");
        if ((selMan != null) && selMan instanceof SelectionManipulator)
            ((SelectionManipulator) selMan).deleteCells();
    }
}
