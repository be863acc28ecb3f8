/*
 * Forwards the action to editSelection() on the SelectionManipulator held in the firing
 * component's "SelectionManipulationImpl" client property, so one action object can serve any
 * component that carries such a property.
 */
package com.tf.cvcalc.view.action;

import com.tf.cvcalc.ctrl.ActionCondition;
import com.tf.cvcalc.view.SelectionManipulator;
import com.tf.cvcalc.view.ui.ActionBase;
import com.tf.cvcalc.view.ui.InverseStateAction;

import java.awt.event.ActionEvent;

import javax.swing.JComponent;

public class SelectionEditAction extends ActionBase
{
    /**
     * Constructs SelectionEditAction.
     */
    public SelectionEditAction(String actionName)
    {
        // The single-element condition array ties this action to InverseStateAction.instance, and
        // the name is passed through unchanged.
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
        // The cast assumes a JComponent source; if the property is absent or not a
        // SelectionManipulator, nothing happens.
        JComponent comp = (JComponent)event.getSource();
        Object selectionManipulator = comp.getClientProperty("SelectionManipulationImpl");

        if (selectionManipulator != null && selectionManipulator instanceof SelectionManipulator)
        {
            ((SelectionManipulator)selectionManipulator).editSelection();
        }
    }
}
