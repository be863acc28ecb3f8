/*
 * A single shared condition that is on only while there is an active view and that view has a
 * book; updateState re-reads it through isEnabled.
 */
package com.tf.cvcalc.ctrl;

import com.tf.cvcalc.view.ActiveFrameRegistry;
import com.tf.cvcalc.view.DocumentView;

/**
 * On while the active view shows a book.
 */
public class BookCondition extends ActionCondition {

    public static final BookCondition INSTANCE = new BookCondition();

    private BookCondition() {
    }

    protected boolean isEnabled() {
        DocumentView view = ActiveFrameRegistry.getActiveView();
        return view != null && view.getBook() != null;
    }
}
