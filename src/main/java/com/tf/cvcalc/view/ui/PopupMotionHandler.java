package com.tf.cvcalc.view.ui;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.event.MouseMotionListener;

/**
 * List mouse motion handler of the CalcComboPopup.
 */
public class PopupMotionHandler extends MouseMotionAdapter {
    final private CalcComboPopup owner;

    /** The list motion handling of the base popup, which selects the row under the pointer. */
    final private MouseMotionListener base;
    
    protected PopupMotionHandler(CalcComboPopup owner) {
        this.owner = owner;
        this.base = CalcComboPopup.baseListMouseMotionListenerOf(owner);
    }

    public void mouseMoved(MouseEvent anEvent) {
        base.mouseMoved(anEvent);
        // After the default handling selects the row under the pointer, its index is passed to the
        // owner with true.
        AutoFilterComboBox.selectIndex(CalcComboPopup.ownerOf(owner), CalcComboPopup.listOf(owner).getSelectedIndex(), true);
  
    }
}
