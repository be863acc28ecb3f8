/*
 * Moves one step down, in one of two ways. Under scroll lock it raises the active book view's top
 * row by one without touching the selection. Otherwise it has the source component's
 * SelectionManipulator move the selection down.
 */
package com.tf.cvcalc.view.action;

import com.tf.cvcalc.ctrl.ActionCondition;
import com.tf.cvcalc.view.Alerts;
import com.tf.cvcalc.view.ActiveFrameRegistry;
import com.tf.cvcalc.view.DocumentView;
import com.tf.cvcalc.view.ScrollState;
import com.tf.cvcalc.view.SelectionManipulator;
import com.tf.cvcalc.view.ui.ActionBase;
import com.tf.cvcalc.view.ui.InverseStateAction;

import java.awt.event.ActionEvent;

import javax.swing.JComponent;

/**
 * Scroll forward
 */
public class ScrollForwardAction extends ActionBase {
    public ScrollForwardAction(String id) {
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
            // For example, a top row of 10 becomes 11. No upper bound is checked here.
            scrollState.setTopRow(scrollState.getTopRow() + 1);
        } else {
            // The event source is read only when scroll lock is off, and it must be a JComponent.
            JComponent c = (JComponent) e.getSource();
            Object selMan = c.getClientProperty("SelectionManipulationImpl");
            if ((selMan != null) && selMan instanceof SelectionManipulator)
                ((SelectionManipulator) selMan).moveDown();
        }
    }
}
