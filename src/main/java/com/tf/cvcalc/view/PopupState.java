package com.tf.cvcalc.view;

/**
 * What happens when a drop-down list of the grid, such as an autofilter list, closes.
 */
public class PopupState {

    /** Gives the keyboard focus back to the grid of the active view. */
    public static void onPopupHidden() {
        DocumentView view = ActiveFrameRegistry.getActiveView();
        if (view != null && view.getBookView() != null) {
            view.getBookView().requestFocusInWindow();
        }
    }
}
