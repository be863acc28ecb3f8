/*
 * Moves one step left, in one of two ways. When Alerts reports scroll lock, it shifts the active
 * book view's scroll state one column left and leaves the selection alone. Otherwise it asks the
 * source component's SelectionManipulator to move left.
 */
package com.tf.cvcalc.view.action;

import com.tf.cvcalc.ctrl.ActionCondition;
import com.tf.cvcalc.view.Alerts;
import com.tf.cvcalc.view.ActiveFrameRegistry;
import com.tf.cvcalc.view.DocumentView;
import com.tf.cvcalc.view.SelectionManipulator;
import com.tf.cvcalc.view.ScrollState;
import com.tf.cvcalc.view.ui.ActionBase;
import com.tf.cvcalc.view.ui.InverseStateAction;

import java.awt.event.ActionEvent;

import javax.swing.JComponent;

/**
 * Scrolls the view backwards.
 */
public class ScrollBackwardAction extends ActionBase {
    public ScrollBackwardAction(String id) {
        super(id, new ActionCondition[] { InverseStateAction.instance });
    }
    
    protected String getLongDescription() { return null; }
    protected String getIconPath() { return null; }
    protected String getTooltip() { return null; }

    public void actionPerformed(ActionEvent e) {
        DocumentView activeView = ActiveFrameRegistry.getActiveView();
        if (activeView == null)
            return;
        
        // Under scroll lock a left column of 4 becomes 3. No lower bound is checked here before
        // setLeftColumn is called.
        if (Alerts.isScrollLocked()) {
            ScrollState scrollState = activeView.getBookView().getScrollState();
            scrollState.setLeftColumn(scrollState.getLeftColumn() - 1);
        } else {
            // Only this branch reads the event source, which must be a JComponent.
            JComponent c = (JComponent) e.getSource();
            Object selMan = c.getClientProperty("SelectionManipulationImpl");
            if ((selMan != null) && selMan instanceof SelectionManipulator)
                ((SelectionManipulator) selMan).moveLeft();
        }
    }
}
