package com.tf.cvcalc.view.ui;

import com.tf.common.swing.TFUIManager;
import com.tf.common.util.AppEnvironment;

import javax.swing.JButton;
import javax.swing.plaf.basic.BasicComboBoxUI;
import javax.swing.plaf.basic.ComboPopup;

/**
 * Overwriting some ComboBoxUI methods.
 */
class CalcComboBoxUI extends BasicComboBoxUI {
    final private AutoFilterComboBox owner;

    /**
     * Constructor
     */
    CalcComboBoxUI(AutoFilterComboBox owner) {
        super();
        this.owner = owner;
    }

    /**
     * Applies Calc specific settings on popup.
     *
     * @return JComboPopup
     */
    @Override
    protected ComboPopup createPopup() {

        // The popup gets the AutoFilterComboBox owner as well as the combo box installed into this
        // UI.
        CalcComboPopup popup = new CalcComboPopup(owner, comboBox);

        // Conclude popup is owned by Combo (for accessibility)
        popup.getAccessibleContext()
             .setAccessibleParent(comboBox);

        return popup;
    }

    /**
     * Creates an ArrowButton. It is drawn by TriangleButton.
     *
     * @return JButton.
     * @see   TriangleButton
     */
    @Override
    protected JButton createArrowButton() {
        // The custom look uses the shared arrow button; otherwise a TriangleButton bound to the
        // owner is used.
        if (AppEnvironment.isCustomLookEnabled()) {
            return TFUIManager.createArrowButton();
        } else {
            return new TriangleButton(owner);
        }
    }
}
