/*
 * With scroll lock on, shifts the active view's left column back by one; otherwise it steps the
 * selection backward through the SelectionManipulator stored in the firing component's
 * "SelectionManipulationImpl" client property.
 */
package com.tf.cvcalc.view.action;

import com.tf.cvcalc.ctrl.ActionCondition;
import com.tf.cvcalc.view.Alerts;
import com.tf.cvcalc.view.DocumentView;
import com.tf.cvcalc.view.ActiveFrameRegistry;
import com.tf.cvcalc.view.ScrollState;
import com.tf.cvcalc.view.SelectionManipulator;
import com.tf.cvcalc.view.ui.ActionBase;
import com.tf.cvcalc.view.ui.InverseStateAction;

import java.awt.event.ActionEvent;

import javax.swing.JComponent;

public class ZoomOutAction extends ActionBase {

	public ZoomOutAction(String i_actionName) {
		super(i_actionName, new ActionCondition[] { InverseStateAction.instance });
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
    
	public void actionPerformed(ActionEvent i_e) {
		DocumentView activeView = ActiveFrameRegistry.getActiveView();
		// Without an active view, the action ends before any scroll or selection change.
		if (activeView == null) {
			return;
		}
		if (Alerts.isScrollLocked() == true) {
			ScrollState scrollState = activeView.getBookView().getScrollState();
			// Example: left column 5 becomes 4. This branch never reads the event source.
			scrollState.setLeftColumn(scrollState.getLeftColumn() - 1);
		} else {
			// With scroll lock off, the source must be a JComponent, and a missing or foreign
			// property skips stepBackward().
			JComponent comp = (JComponent) i_e.getSource();
			Object manipProp = comp.getClientProperty("SelectionManipulationImpl");
			if (manipProp != null && manipProp instanceof SelectionManipulator) {
				SelectionManipulator manip = (SelectionManipulator) manipProp;
				manip.stepBackward();
			}
		}
	}

}
