/*
 * A shared condition that is true when the active sheet's link navigation can move in either
 * direction, and false when there is no active view.
 */
package com.tf.cvcalc.view.ui;

import com.tf.cvcalc.ctrl.ActionCondition;
import com.tf.cvcalc.doc.LinkNavigation;
import com.tf.cvcalc.view.ActiveFrameRegistry;
import com.tf.cvcalc.view.BookView;
import com.tf.cvcalc.view.DocumentView;

/**
 * Checks if navigation is possible in either direction.
 */
public class SheetNavigationCheck extends ActionCondition {
    public final static SheetNavigationCheck INSTANCE = new SheetNavigationCheck();

    /**
     * {@inheritDoc}
     */
    protected boolean isEnabled() {
        DocumentView view = ActiveFrameRegistry.getActiveView();
        if (view == null) {
            return false;
        }
        
        BookView bookView = view.getBookView();
        LinkNavigation linkNavigation = bookView.getActiveSheetView().getLinkNavigation();
        
        // The second direction is asked only when the first fails, and false comes back only when
        // canNavigate is false for both true and false.
        if (linkNavigation.canNavigate(true) == false) {
            if (linkNavigation.canNavigate(false) == false) {
                return false;
            }
        }
        return true;
    }
}
