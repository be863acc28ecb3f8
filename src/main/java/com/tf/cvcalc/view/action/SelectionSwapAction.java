/*
 * Swaps the selection on the triggering component by calling swapSelection() on the
 * SelectionManipulator stored as its "SelectionManipulationImpl" client property; no icon,
 * description or accelerator is defined.
 */
package com.tf.cvcalc.view.action;

import com.tf.cvcalc.ctrl.ActionCondition;
import com.tf.cvcalc.view.SelectionManipulator;
import com.tf.cvcalc.view.ui.ActionBase;
import com.tf.cvcalc.view.ui.InverseStateAction;

import java.awt.event.ActionEvent;

import javax.swing.JComponent;

public class SelectionSwapAction extends ActionBase
{
	public SelectionSwapAction(String actionName)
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
		// The source must be a JComponent, and if the property is not a SelectionManipulator the
		// event is ignored.
		JComponent comp = (JComponent)event.getSource();
		Object selectionManipulator = comp.getClientProperty("SelectionManipulationImpl");

		if (selectionManipulator != null && selectionManipulator instanceof SelectionManipulator)
		{
			((SelectionManipulator)selectionManipulator).swapSelection();
		}
	}
}
