package com.tf.cvcalc.view.ui;

import java.awt.event.MouseEvent;

import javax.swing.plaf.basic.BasicComboPopup;

/**
 * List mouse handler of the CalcComboPopup.
 */
public class PopupListMouseHandler extends BasicComboPopup.ListMouseHandler {
    final private CalcComboPopup owner;
    
    protected PopupListMouseHandler(CalcComboPopup owner) {
        // ListMouseHandler is an inner class of BasicComboPopup, so the popup must be its
        // enclosing instance.
        owner.super();
        this.owner = owner;
    }

    /** Passes the selected value to the combo box. */
    public void mouseReleased(MouseEvent anEvent) {
        super.mouseReleased(anEvent);
        // Runs after the default release handling; the list's selected value, null if none, goes
        // to the owner.
        CalcComboPopup.ownerOf(owner).handleSelection(CalcComboPopup.selectionListOf(owner).getSelectedValue());
    }
}
