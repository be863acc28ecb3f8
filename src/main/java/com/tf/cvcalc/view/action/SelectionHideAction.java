/*
 * Hides the selection of the component that triggered the event by calling hideSelection() on the
 * SelectionManipulator stored in its "SelectionManipulationImpl" client property, with no icon,
 * description or accelerator supplied.
 */
package com.tf.cvcalc.view.action;

import com.tf.cvcalc.ctrl.ActionCondition;
import com.tf.cvcalc.view.SelectionManipulator;
import com.tf.cvcalc.view.ui.ActionBase;
import com.tf.cvcalc.view.ui.InverseStateAction;

import java.awt.event.ActionEvent;

import javax.swing.JComponent;

public class SelectionHideAction extends ActionBase
{
	public SelectionHideAction(String actionName)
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
		// This cast throws for a source that is not a JComponent; the instanceof test below turns
		// a null or unrelated property into a no-op.
		JComponent comp = (JComponent)event.getSource();
		Object selectionManipulator = comp.getClientProperty("SelectionManipulationImpl");

		if (selectionManipulator != null && selectionManipulator instanceof SelectionManipulator)
		{
			((SelectionManipulator)selectionManipulator).hideSelection();
		}
	}
}
