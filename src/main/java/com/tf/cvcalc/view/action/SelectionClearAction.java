/*
 * Clears the selection of the component that fires this action, reaching it through the
 * SelectionManipulator stored in that component's "SelectionManipulationImpl" client property.
 * Only the action name varies per instance, InverseStateAction.instance is always the sole
 * condition, and no icon, description or accelerator is supplied.
 */
package com.tf.cvcalc.view.action;

import com.tf.cvcalc.ctrl.ActionCondition;
import com.tf.cvcalc.view.SelectionManipulator;
import com.tf.cvcalc.view.ui.ActionBase;
import com.tf.cvcalc.view.ui.InverseStateAction;

import java.awt.event.ActionEvent;

import javax.swing.JComponent;

public class SelectionClearAction extends ActionBase
{
	public SelectionClearAction(String actionName)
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
        // The event source must be a JComponent, or this cast throws ClassCastException; a
        // component without the property, or with a value of another type, is left untouched.
        JComponent comp = (JComponent)event.getSource();
        Object selectionManipulator = comp.getClientProperty("SelectionManipulationImpl");

        if (selectionManipulator != null && selectionManipulator instanceof SelectionManipulator)
        {
        	((SelectionManipulator)selectionManipulator).clearSelection();
        }
    }
}
