/*
 * A shared condition that enables actions only when the spreadsheet grid component itself holds
 * keyboard focus. It also returns true when there is no active view or book view, and while a cell
 * is being edited, whatever component has focus.
 */
package com.tf.cvcalc.view.ui;

import com.tf.cvcalc.ctrl.ActionCondition;
import com.tf.cvcalc.view.ActiveFrameRegistry;
import com.tf.cvcalc.view.BookView;
import com.tf.cvcalc.view.DocumentView;

import java.awt.Component;
import java.awt.KeyboardFocusManager;

/**
 * Checks if the book view has the keyboard focus.
 */
public class BookFocusCheck extends ActionCondition {
    /** The supplier instance. */
    public static final ActionCondition INSTANCE = new BookFocusCheck();
    
    /**
     * Creates a new instance of <code>BookFocusCheck</code>. Hidden.
     */
    private BookFocusCheck () {
    }
    
    /** 
     * {@inheritDoc}
     */
    public boolean isEnabled () {
        DocumentView view = ActiveFrameRegistry.getActiveView();
        if (view == null) {
            return true;
        }
        
        BookView bookView = view.getBookView();
        if (bookView == null) {
            return true;
        }
        
        if (bookView.isEditing()) {
            return true;
        }
        
        // Only the book view component counts, so focus on one of its children or on any other
        // component gives false.
        Component focusOwner = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
        if (focusOwner != bookView) {
            return false;
        }
        
        return true;
    }
}
