package com.tf.cvcalc.ctrl;

import com.tf.cvcalc.view.ActiveFrameRegistry;
import com.tf.cvcalc.view.DocumentView;

/**
 * On unless the active view is editing a cell.
 */
public class CalcControl extends ActionCondition {

    public static final CalcControl INSTANCE = new CalcControl();

    /** The editing state of the active view. */
    public static final com.tf.cvcalc.ctrl.EditState EditState = com.tf.cvcalc.ctrl.EditState.INSTANCE;

    private CalcControl() {
    }

    protected boolean isEnabled() {
        DocumentView view = ActiveFrameRegistry.getActiveView();
        return view == null || !view.getBookView().isEditing();
    }
}
