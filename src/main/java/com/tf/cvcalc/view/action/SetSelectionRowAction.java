/*
 * Selects a row. It passes the pane of the source book view's scroll state to the
 * SelectionManipulator that the component keeps under "SelectionManipulationImpl".
 */
package com.tf.cvcalc.view.action;

import com.tf.cvcalc.ctrl.ActionCondition;
import com.tf.cvcalc.view.BookView;
import com.tf.cvcalc.view.SelectionManipulator;
import com.tf.cvcalc.view.ui.ActionBase;
import com.tf.cvcalc.view.ui.InverseStateAction;

import java.awt.event.ActionEvent;

import javax.swing.JComponent;

/**
 * Sets selection on a row
 */
public class SetSelectionRowAction extends ActionBase {
    public SetSelectionRowAction(String id) {
        super(id, new ActionCondition[] { InverseStateAction.instance });
    }

    protected String getLongDescription() { return null; }
    protected String getIconPath() { return null; }
    protected String getTooltip() { return null; }

    public void actionPerformed(ActionEvent e) {
        JComponent c = (JComponent) e.getSource();
        // The source serves as a JComponent for the property and as a BookView for the pane, so it
        // must be a BookView. With no manipulator, the BookView cast is never reached.
        Object selMan = c.getClientProperty("SelectionManipulationImpl");
        if ((selMan != null) && selMan instanceof SelectionManipulator)
            ((SelectionManipulator) selMan).selectRow(((BookView) c).getScrollState().getPane());
    }

}
