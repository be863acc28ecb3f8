/*
 * With scroll lock on, moves the active view's last visible column one to the right; otherwise it
 * steps the selection forward through the SelectionManipulator in the firing component's
 * "SelectionManipulationImpl" client property.
 */
package com.tf.cvcalc.view.action;

import com.tf.cvcalc.ctrl.ActionCondition;
import com.tf.cvcalc.view.ActiveFrameRegistry;
import com.tf.cvcalc.view.Alerts;
import com.tf.cvcalc.view.DocumentView;
import com.tf.cvcalc.view.ScrollState;
import com.tf.cvcalc.view.SelectionManipulator;
import com.tf.cvcalc.view.ui.ActionBase;
import com.tf.cvcalc.view.ui.InverseStateAction;

import java.awt.event.ActionEvent;

import javax.swing.JComponent;

public class ZoomInAction extends ActionBase {

	public ZoomInAction(String i_actionName) {
		super(i_actionName, new ActionCondition[] { InverseStateAction.instance });
	}

	@Override
	protected String getIconPath() {
		return null;
	}
	
	@Override
	protected String getDescription() {
		return null;
	}
	
	@Override
	protected String getAcceleratorKey() {
		return null;
	}
	
	public void actionPerformed(ActionEvent i_e) {
		DocumentView activeView = ActiveFrameRegistry.getActiveView();
		// No active view means no work at all, even when scroll lock is on.
		if (activeView == null) {
			return;
		}
		// Example: with scroll lock on and last visible column 12, the ScrollState is set to 13.
		// This branch never reads the event source, so the source need not be a JComponent.
		if (Alerts.isScrollLocked() == true) {
			ScrollState scrollState = activeView.getBookView().getScrollState();
			scrollState.setLastVisibleColumn(scrollState.getLastVisibleColumn() + 1);
		} else {
			// Reached only with scroll lock off; a source that is not a JComponent throws here,
			// and a missing manipulator leaves the selection as it is.
			JComponent comp = (JComponent) i_e.getSource();
			Object manipProp = comp.getClientProperty("SelectionManipulationImpl");
			if (manipProp != null && manipProp instanceof SelectionManipulator) {
				SelectionManipulator manip = (SelectionManipulator) manipProp;
				manip.stepForward();
			}
		}
	}

}
