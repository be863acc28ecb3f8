/*
 * Refreshes the selection of the firing component by calling refreshSelection() on the
 * SelectionManipulator kept under its "SelectionManipulationImpl" client property. Construction
 * only names the action, and the condition is fixed to InverseStateAction.instance.
 */
package com.tf.cvcalc.view.action;

import com.tf.cvcalc.ctrl.ActionCondition;
import com.tf.cvcalc.view.SelectionManipulator;
import com.tf.cvcalc.view.ui.ActionBase;
import com.tf.cvcalc.view.ui.InverseStateAction;

import java.awt.event.ActionEvent;

import javax.swing.JComponent;

public class SelectionRefreshAction extends ActionBase
{
	public SelectionRefreshAction(String actionName)
	{
		super(actionName, new ActionCondition[] { InverseStateAction.instance });
	}

    protected String getIconPath()
    {
        return null;
    }
    
    protected String getDescription()
    {
        return null;
    }
    
    protected String getAcceleratorKey()
    {
        return null;
    }

    public void actionPerformed(ActionEvent event)
    {
        // The cast assumes a JComponent source; when the property is missing or holds another
        // type, the refresh is skipped without error.
        JComponent comp = (JComponent)event.getSource();
        Object selectionManipulator = comp.getClientProperty("SelectionManipulationImpl");

        if (selectionManipulator != null && selectionManipulator instanceof SelectionManipulator)
        {
        	((SelectionManipulator)selectionManipulator).refreshSelection();
        }
    }
}
