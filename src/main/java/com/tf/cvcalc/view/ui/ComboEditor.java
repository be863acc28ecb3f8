package com.tf.cvcalc.view.ui;

import java.awt.Component;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.Serializable;

import javax.swing.ComboBoxEditor;
import javax.swing.JTextField;

/**
 * ComboEditor
 * 
 */
public class ComboEditor implements ComboBoxEditor, FocusListener,
        Serializable, KeyListener {

    /** Editor text field */
    protected JTextField textField;

    /** Value as before editing */
    private String savedText;
    
    /** Owner combo */
    private final SuppressableComboBox owner;
    
    /**
     * Constructor
     * 
     * @param owner combo box that owns this editor
     */
    public ComboEditor(SuppressableComboBox owner) {
        super();
        
        this.owner = owner;
        // The field starts empty and four columns wide, and this editor listens to its focus and
        // keys.
        this.textField = new EditorTextField(this, "", 4);
        this.textField.addFocusListener(this);
        this.textField.addKeyListener(this);
    }

    /** {@inheritDoc} */
    public Component getEditorComponent() {
        return this.textField;
    }

    /** {@inheritDoc} */
    public void setItem(Object object) {
        // A null item shows as an empty field.
        if (object != null) {
            this.textField.setText(object.toString());
        } else {
            this.textField.setText("");
        }
    }

    /** {@inheritDoc} */
    public Object getItem() {
        // Always returns the field's text as a String, never the object given to setItem.
        return this.textField.getText();
    }

    /** {@inheritDoc} */
    public void selectAll() {
        this.textField.selectAll();
        // Requesting focus leads to focusGained, so savedText is refreshed as well.
        this.textField.requestFocus();
    }

    /** {@inheritDoc} */
    public void focusGained(FocusEvent fe) {
        this.textField.selectAll();
        // The snapshot is taken on every focus gain, and Escape returns the field to this text.
        this.savedText = this.textField.getText();
    }

    /**
     * On focus lost, shows the item remembered by the owner combo
     * (SuppressableComboBox) again.
     * 
     * @param fe
     *            focus event
     */
    public void focusLost(FocusEvent fe) {
        // Uncommitted typing is discarded. The field shows the owner's remembered item again, or
        // stays empty when that item is null.
        setItem(SuppressableComboBox.getSelectedItemReminder(owner));
    }

    /** {@inheritDoc} */
    public void addActionListener(ActionListener al) {
        this.textField.addActionListener(al);
    }

    /** {@inheritDoc} */
    public void removeActionListener(ActionListener al) {
        this.textField.removeActionListener(al);
    }

    /** {@inheritDoc} */
    public void keyTyped(KeyEvent ke) {
    }

    /**
     * Control "escape" event by key-press listener.
     * 
     * @param ke
     *            key event
     */
    public void keyPressed(KeyEvent ke) {
        if (ke.getKeyCode() == KeyEvent.VK_ESCAPE) {
            // restore previous text
            this.textField.setText(this.savedText);
            this.textField.selectAll();
        }
    }

    /** {@inheritDoc} */
    public void keyReleased(KeyEvent ke) {
    }

    /**
     * Returns the owner combo of the given editor.
     * 
     * @param editor ComboEditor
     * @return owner combo
     */
    static SuppressableComboBox getOwner(ComboEditor editor) {
        return editor.owner;
    }
}
