/*
 * Groups the current selection by handing the event to the SelectionManipulator attached to the
 * source component under "SelectionManipulationImpl" and calling groupSelection() on it.
 */
package com.tf.cvcalc.view.action;

import com.tf.cvcalc.ctrl.ActionCondition;
import com.tf.cvcalc.view.SelectionManipulator;
import com.tf.cvcalc.view.ui.ActionBase;
import com.tf.cvcalc.view.ui.InverseStateAction;

import java.awt.event.ActionEvent;

import javax.swing.JComponent;

public class SelectionGroupAction extends ActionBase
{
	public SelectionGroupAction(String actionName)
	{
		// Every instance shares InverseStateAction.instance as its only condition, so callers
		// choose just the action name.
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
		// The source must be a JComponent, and an absent or foreign property value causes no call.
		JComponent comp = (JComponent)event.getSource();
		Object selectionManipulator = comp.getClientProperty("SelectionManipulationImpl");

		if (selectionManipulator != null && selectionManipulator instanceof SelectionManipulator)
		{
			((SelectionManipulator)selectionManipulator).groupSelection();
		}
	}
}
