package com.tf.cvcalc.view.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

/**
 * List mouse handler of the CalcComboPopup.
 */
public class PopupListMouseHandler extends MouseAdapter {
    final private CalcComboPopup owner;

    /** The list mouse handling of the base popup, which selects the row and closes the popup. */
    final private MouseListener base;
    
    protected PopupListMouseHandler(CalcComboPopup owner) {
        // The base popup's handler is a protected inner class, out of reach from here, so this
        // handler passes the release on to the popup's own list mouse listener.
        this.owner = owner;
        this.base = CalcComboPopup.baseListMouseListenerOf(owner);
    }

    /** Passes the selected value to the combo box. */
    public void mouseReleased(MouseEvent anEvent) {
        base.mouseReleased(anEvent);
        // Runs after the default release handling; the list's selected value, null if none, goes
        // to the owner.
        CalcComboPopup.ownerOf(owner).handleSelection(CalcComboPopup.listOf(owner).getSelectedValue());
    }
}
