/*
 * A single shared condition that is off only while the active view shows its print preview; with
 * no active view it is on.
 */
package com.tf.cvcalc.ctrl;

import com.tf.cvcalc.view.ActiveFrameRegistry;
import com.tf.cvcalc.view.DocumentView;

/**
 * On unless the active view shows its print preview.
 */
public class PrintCondition extends ActionCondition {

    public static final PrintCondition INSTANCE = new PrintCondition();

    private PrintCondition() {
    }

    protected boolean isEnabled() {
        DocumentView view = ActiveFrameRegistry.getActiveView();
        return view == null || !view.isPreviewMode();
    }
}
