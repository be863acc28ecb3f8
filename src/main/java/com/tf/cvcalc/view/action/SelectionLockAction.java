/*
 * Locks the selection on the triggering component: it reads that component's
 * "SelectionManipulationImpl" client property and, when the value is a SelectionManipulator, calls
 * lockSelection() on it.
 */
package com.tf.cvcalc.view.action;

import com.tf.cvcalc.ctrl.ActionCondition;
import com.tf.cvcalc.view.SelectionManipulator;
import com.tf.cvcalc.view.ui.ActionBase;
import com.tf.cvcalc.view.ui.InverseStateAction;

import java.awt.event.ActionEvent;

import javax.swing.JComponent;

public class SelectionLockAction extends ActionBase
{
	public SelectionLockAction(String actionName)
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
		// The event source must be a JComponent; otherwise ClassCastException is thrown before the
		// property lookup.
		JComponent comp = (JComponent)event.getSource();
		Object selectionManipulator = comp.getClientProperty("SelectionManipulationImpl");

		if (selectionManipulator != null && selectionManipulator instanceof SelectionManipulator)
		{
			((SelectionManipulator)selectionManipulator).lockSelection();
		}
	}
}
