/*
 * Starts a selection on the firing component through startSelection() on the SelectionManipulator
 * found in its "SelectionManipulationImpl" client property, using the same lookup as the other
 * Selection actions alongside it.
 */
package com.tf.cvcalc.view.action;

import com.tf.cvcalc.ctrl.ActionCondition;
import com.tf.cvcalc.view.SelectionManipulator;
import com.tf.cvcalc.view.ui.ActionBase;
import com.tf.cvcalc.view.ui.InverseStateAction;

import java.awt.event.ActionEvent;

import javax.swing.JComponent;

public class SelectionStartAction extends ActionBase
{
	public SelectionStartAction(String actionName)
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
		// Throws ClassCastException for a source that is not a JComponent; a null or mismatched
		// property means startSelection() is never reached.
		JComponent comp = (JComponent)event.getSource();
		Object selectionManipulator = comp.getClientProperty("SelectionManipulationImpl");

		if (selectionManipulator != null && selectionManipulator instanceof SelectionManipulator)
		{
			((SelectionManipulator)selectionManipulator).startSelection();
		}
	}
}
