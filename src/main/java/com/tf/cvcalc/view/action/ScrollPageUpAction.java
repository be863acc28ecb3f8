/*
 * Pages up, in one of two ways. Under scroll lock it moves the active book view's top row back by
 * the pane's visible row count. Otherwise the source component's SelectionManipulator pages up
 * within the pane of that component's scroll state.
 */
package com.tf.cvcalc.view.action;

import com.tf.cvcalc.ctrl.ActionCondition;
import com.tf.cvcalc.view.Alerts;
import com.tf.cvcalc.view.ActiveFrameRegistry;
import com.tf.cvcalc.view.BookView;
import com.tf.cvcalc.view.DocumentView;
import com.tf.cvcalc.view.ScrollState;
import com.tf.cvcalc.view.SelectionManipulator;
import com.tf.cvcalc.view.ui.ActionBase;
import com.tf.cvcalc.view.ui.InverseStateAction;

import java.awt.event.ActionEvent;

import javax.swing.JComponent;

/**
 * Scrolls to a previous page
 */
public class ScrollPageUpAction extends ActionBase {
    public ScrollPageUpAction(String id) {
        super(id, new ActionCondition[] { InverseStateAction.instance });
    }

    protected String getLongDescription() { return null; }
    protected String getIconPath() { return null; }
    protected String getTooltip() { return null; }

    public void actionPerformed(ActionEvent e) {
        DocumentView activeView = ActiveFrameRegistry.getActiveView();
        if (activeView == null)
            return;
        
        if (Alerts.isScrollLocked()) {
            ScrollState scrollState = activeView.getBookView().getScrollState();
            // With a top row of 40 and 25 visible rows, the new top row is 15. A top row of 10
            // would pass -15, since no lower bound is checked here.
            scrollState.setTopRow(scrollState.getTopRow() - scrollState.getPane().getVisibleRowCount());
        } else {
            // The source is used as a JComponent for the lookup and then as a BookView for the
            // pane, so it must be a BookView.
            JComponent c = (JComponent) e.getSource();
            Object selMan = c.getClientProperty("SelectionManipulationImpl");
            if ((selMan != null) && selMan instanceof SelectionManipulator)
                ((SelectionManipulator) selMan).pageUp(((BookView) c).getScrollState().getPane());
        }
    }
}
