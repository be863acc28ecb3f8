package com.tf.cvcalc.view.ui;

import javax.swing.plaf.UIResource;

/**
 * UIResource version of ComboEditor.
 */
class UIResourceComboEditor extends ComboEditor implements UIResource {

    /** ComboEditor */
    private final ComboEditor editor;

    /**
     * Constructor 
     * @param editor ComboEditor
     */
    UIResourceComboEditor(ComboEditor editor) {
        // Uses the given editor's owner combo but creates its own text field.
        super(ComboEditor.getOwner(editor));
        this.editor = editor;
    }
}
