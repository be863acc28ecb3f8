/*
 * Collapses the current selection by calling the SelectionManipulator stored on the event's source
 * component under "SelectionManipulationImpl". No state is kept between calls.
 */
package com.tf.cvcalc.view.action;

import com.tf.cvcalc.view.SelectionManipulator;
import com.tf.cvcalc.view.ui.ActionBase;
import com.tf.cvcalc.view.ui.InverseStateAction;
import com.tf.cvcalc.ctrl.ActionCondition;

import java.awt.event.ActionEvent;

import javax.swing.JComponent;

/**
 * Collapse the selection
 */
public class CollapseSelectionAction extends ActionBase {
    /**
     * The id comes from the caller, and InverseStateAction.instance is the only condition.
     */
    public CollapseSelectionAction(String id) {
        super(id, new ActionCondition[] { InverseStateAction.instance });
    }
    
    protected String getLongDescription() { return null; }
    protected String getIconPath() { return null; }
    protected String getTooltip() { return null; }

    public void actionPerformed(ActionEvent e) {
        // The source must be a JComponent, since the cast is unchecked. A missing or foreign
        // client property means nothing is collapsed.
        JComponent c = (JComponent) e.getSource();
        Object selMan = c.getClientProperty("SelectionManipulationImpl");
        if ((selMan != null) && selMan instanceof SelectionManipulator)
            ((SelectionManipulator) selMan).collapseSelection();
    }
}
