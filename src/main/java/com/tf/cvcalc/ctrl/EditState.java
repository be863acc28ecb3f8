package com.tf.cvcalc.ctrl;

import com.tf.cvcalc.doc.Sheet;
import com.tf.cvcalc.view.ActiveFrameRegistry;
import com.tf.cvcalc.view.DocumentView;
import com.tf.cvcalc.view.LoaderThread;

/**
 * The editing state of the active view, which decides what selection changes are allowed.
 */
public class EditState {

    public static final EditState INSTANCE = new EditState();

    private EditState() {
    }

    private static int inputMode() {
        DocumentView view = ActiveFrameRegistry.getActiveView();
        return view == null ? 0 : view.getInputMode();
    }

    /** @return true while nothing may change: a book is loading */
    public boolean isReadOnly() {
        return LoaderThread.isRunning();
    }

    /** @return true when the active sheet is protected, so its locked cells are kept */
    public boolean isProtected() {
        DocumentView view = ActiveFrameRegistry.getActiveView();
        Sheet sheet = view == null ? null : view.getBookView().getSheet();
        return sheet != null && sheet.isProtected();
    }

    /** @return true while a cell is edited with the caret keys moving in its text */
    public boolean isEditing() {
        return inputMode() == 2;
    }

    /** @return true while a formula being entered waits for a cell reference */
    public boolean isPointing() {
        return inputMode() == 3;
    }
}
