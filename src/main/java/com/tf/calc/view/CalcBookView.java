package com.tf.calc.view;

import javax.swing.undo.UndoManager;
import javax.swing.undo.UndoableEditSupport;

/**
 * The book view that a {@link CalcView} shows, with the undo history of its changes.
 */
public class CalcBookView extends CVBookView {

    private final UndoableEditSupport undoSupport = new UndoableEditSupport(this);

    private final UndoManager undoManager = new UndoManager();

    public CalcBookView() {
        undoSupport.addUndoableEditListener(undoManager);
    }

    /** @return where changes post their undoable edits */
    public UndoableEditSupport getUndoSupport() {
        return undoSupport;
    }

    public UndoManager getUndoManager() {
        return undoManager;
    }
}
