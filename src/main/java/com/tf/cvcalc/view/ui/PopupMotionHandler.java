package com.tf.cvcalc.view.ui;

import java.awt.event.MouseEvent;

import javax.swing.plaf.basic.BasicComboPopup;

/**
 * List mouse motion handler of the CalcComboPopup.
 */
public class PopupMotionHandler extends BasicComboPopup.ListMouseMotionHandler {
    final private CalcComboPopup owner;
    
    protected PopupMotionHandler(CalcComboPopup owner) {
        owner.super();
        this.owner = owner;
    }

    public void mouseMoved(MouseEvent anEvent) {
        super.mouseMoved(anEvent);
        // After the default handling selects the row under the pointer, its index is passed to the
        // owner with true.
        AutoFilterComboBox.selectIndex(CalcComboPopup.ownerOf(owner), CalcComboPopup.hoverListOf(owner).getSelectedIndex(), true);
  
    }
}
