package com.tf.cvcalc.view.ui;

import com.tf.common.control.TFComboBox;

import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.ComboBoxEditor;
import javax.swing.ComboBoxModel;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

/**
 * A JComboBox where you can suppress action events temporarily.
 */
public class SuppressableComboBox extends TFComboBox {

	protected boolean suppressActionEvents = false;

	public SuppressableComboBox() {
		super();
	}
	
	public SuppressableComboBox(ComboBoxModel model) {
		super(model);
	}
	
	public SuppressableComboBox(final Object[] items) {
		super(items);
	}

	public SuppressableComboBox(Vector items) {
		super(items);
	}
	
	@Override
	protected void fireActionEvent() {
		// Only action events are held back. Item and property events still fire.
		if (!suppressActionEvents) {
			super.fireActionEvent();
		}
	}

	/**
	 * Selects without notifying action listeners. The flag is cleared afterwards.
	 */
	public void setSelectedItemQuietly(Object anObject) {
		suppressActionEvents = true;
		setSelectedItem(anObject);
		suppressActionEvents = false;
	}
	
	/**
	 * Always installs a new {@link ComboEditor} in place of the given editor, moves this
	 * combo box as action listener to it and fires the "editor" property change directly.
	 */
	@Override
	public void setEditor(ComboBoxEditor editor) {
		
		ComboBoxEditor oldValue = this.editor;
		// The given editor is ignored and a new ComboEditor is built on every call.
		ComboEditor newValue = new ComboEditor(this);
		if (this.editor != null) {
			this.editor.removeActionListener(this);
		}
		this.editor = newValue;
		if (this.editor != null) {
			this.editor.addActionListener(this);
		}
		// Fired here because the editor field was assigned directly rather than through the
		// superclass.
		firePropertyChange("editor", oldValue, this.editor);
	}//method setEditor().

	private boolean fireOnEnter = true;
	
	/**
	 * @return	false after an up or down arrow key was processed, true after the enter key.
	 */
	public boolean isFireOnEnter() {
		return fireOnEnter;
	}
	
	/**
	 * When combo box has focus, up down arrow and enter key is processed in this.
	 */
	@Override
	protected boolean processKeyBinding(KeyStroke ks, KeyEvent e, int condition, boolean pressed) {
		
		// Only ancestor-of-focus bindings update fireOnEnter. Both branches still pass the key to
		// the superclass.
		if(condition == JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT){
			
			if(e.getKeyCode() == KeyEvent.VK_UP || e.getKeyCode() == KeyEvent.VK_DOWN){
				// Arrow keys clear the flag and enter sets it, so isFireOnEnter reports which of
				// them came last.
				fireOnEnter = false;
			} else if(e.getKeyCode() == KeyEvent.VK_ENTER){
					fireOnEnter = true;
					// Enter fires an action event before the superclass handles the key stroke.
					fireActionEvent();
			}
			return super.processKeyBinding(ks, e, condition, pressed);
		} else {
			return super.processKeyBinding(ks, e, condition, pressed);
		}
	}//method processKeyBinding
	
	/**
	 * Gives package code access to the protected selectedItemReminder field.
	 */
	static Object getSelectedItemReminder(SuppressableComboBox comboBox) {
		return comboBox.selectedItemReminder;
	}
	
}
