/*
 * Selects everything through the SelectionManipulator that the event's source component stores
 * under "SelectionManipulationImpl".
 */
package com.tf.cvcalc.view.action;

import com.tf.cvcalc.ctrl.ActionCondition;
import com.tf.cvcalc.view.SelectionManipulator;
import com.tf.cvcalc.view.ui.ActionBase;

import java.awt.event.ActionEvent;

import javax.swing.JComponent;

/**
 * Selects all.
 */
public class SelectAllAction extends ActionBase {
    public SelectAllAction(String id) {
        // Unlike the other actions here, it passes an empty condition array rather than
        // InverseStateAction.
        super(id, new ActionCondition[] { });
    }
    
    protected String getLongDescription() { return null; }
    protected String getIconPath() { return null; }
    protected String getTooltip() { return null; }

    public void actionPerformed(ActionEvent e) {
        // The source must be a JComponent. Without a matching client property, nothing is
        // selected.
        JComponent c = (JComponent) e.getSource();
        Object selMan = c.getClientProperty("SelectionManipulationImpl");
        if ((selMan != null) && selMan instanceof SelectionManipulator)
            ((SelectionManipulator) selMan).selectAll();
    }
}
