package com.tf.cvcalc.view.ui;

import javax.swing.plaf.UIResource;

/**
 * UIResource version of ComboEditor.
 */
class UIResourceComboEditor extends ComboEditor implements UIResource {

    /** ComboEditor */
    private final ComboEditor editor2;

    /**
     * Constructor 
     * @param owner2 ComboEditor
     */
    UIResourceComboEditor(ComboEditor owner2) {
        // Uses the given editor's owner combo but creates its own text field.
        super(ComboEditor.getOwner(owner2));
        this.editor2 = owner2;
    }
}
