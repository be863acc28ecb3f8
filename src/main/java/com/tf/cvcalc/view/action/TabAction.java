/*
 * Advances within the active document view through the SelectionManipulator on the firing
 * component, choosing between stepForward() and moveRight() from the current sheet's settings. One
 * shared INSTANCE is exposed, named "TabAction" and conditioned on InverseStateAction.instance;
 * the constructor is protected.
 */
package com.tf.cvcalc.view.action;

import com.tf.cvcalc.ctrl.ActionCondition;
import com.tf.cvcalc.doc.Sheet;
import com.tf.cvcalc.view.ActiveFrameRegistry;
import com.tf.cvcalc.view.DocumentView;
import com.tf.cvcalc.view.SelectionManipulator;
import com.tf.cvcalc.view.ui.ActionBase;
import com.tf.cvcalc.view.ui.InverseStateAction;

import java.awt.event.ActionEvent;

import javax.swing.JComponent;

public class TabAction extends ActionBase {
	public static final String TAB_ACTION_NAME = "TabAction";

	public static final TabAction INSTANCE = new TabAction(new ActionCondition[] { InverseStateAction.instance });

	protected TabAction(ActionCondition[] i_conditions) {
		super(TAB_ACTION_NAME, i_conditions);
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
		// With no active view, the action returns before touching the event source, so any
		// manipulator on the component goes unused.
		if (activeView == null) {
			return;
		}
		JComponent comp = (JComponent) i_e.getSource();
		Object manipProp = comp.getClientProperty("SelectionManipulationImpl");
		if (manipProp != null && manipProp instanceof SelectionManipulator) {
			SelectionManipulator manip = (SelectionManipulator) manipProp;
			Sheet sheet = activeView.getBookView().getSheet();
			// When the sheet's own settings apply to it, stepForward() is used; otherwise
			// moveRight() is called instead.
			if (sheet.getSheetSettings().appliesTo(sheet)) {
				manip.stepForward();
			} else {
				manip.moveRight();
			}
		}

	}
}
