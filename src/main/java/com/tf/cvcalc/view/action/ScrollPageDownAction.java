/*
 * Pages down, in one of two ways. Under scroll lock it advances the active book view's top row by
 * the number of rows visible in its pane. Otherwise the source book view's SelectionManipulator
 * pages down within that view's own pane.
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

/**
 * Scroll page down
 */
public class ScrollPageDownAction extends ActionBase {
    public ScrollPageDownAction(String id) {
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
            // With a top row of 10 and 25 visible rows, the new top row is 35.
            scrollState.setTopRow(scrollState.getTopRow() + scrollState.getPane().getVisibleRowCount());
        } else {
            // The source is cast straight to BookView, so this branch needs a BookView source. Its
            // own scroll state supplies the pane passed to pageDown.
            BookView c = (BookView) e.getSource();
            Object selMan = c.getClientProperty("SelectionManipulationImpl");
            if ((selMan != null) && selMan instanceof SelectionManipulator)
                ((SelectionManipulator) selMan).pageDown(c.getScrollState().getPane());
        }
    }
}
