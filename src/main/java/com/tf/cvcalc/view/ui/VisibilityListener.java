/*
 * Tells PopupState that a popup was hidden whenever a "visible" property change reports false.
 */
package com.tf.cvcalc.view.ui;

import com.tf.cvcalc.view.PopupState;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class VisibilityListener implements PropertyChangeListener {

    private final CalcComboPopup owner;

    VisibilityListener(CalcComboPopup calcComboPopup) {
        owner = calcComboPopup;
    }

    public void propertyChange(PropertyChangeEvent event) {
        String propName = event.getPropertyName();
        if (propName.equals("visible")) {
            // Only the change to false is acted on, and becoming visible is ignored. The new value
            // is compared by equals with a Boolean false.
            if (event.getNewValue().equals(new Boolean("false"))) {
                PopupState.onPopupHidden();
            }
        }

    }
}
