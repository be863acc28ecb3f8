package com.tf.cvcalc.view.ui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Closes the popup and passes on the selected list value when the enter key is pressed.
 */
class PopupEnterKeyListener extends KeyAdapter {
	
	/**
	 * The combo popup this listener closes and whose list selection it passes on.
	 */
	private final CalcComboPopup popup;
	
	PopupEnterKeyListener(CalcComboPopup popup) {
		this.popup = popup; 
	}
	
	/**
	 * Invoked when a key is pressed.
	 */
	public void keyPressed(KeyEvent e) {
		
		// Only the enter key acts; other keys are ignored and no event is consumed.
		if (e.getKeyCode() == KeyEvent.VK_ENTER) {
			
			// The popup is hidden before the owner receives the selected list value.
			CalcComboPopup.comboBoxOf(popup).setPopupVisible(false);
			CalcComboPopup.ownerOf(popup).handleSelection(CalcComboPopup.listOf(popup).getSelectedValue());
		}
	}//method keyPressed.
	
}//class PopupEnterKeyListener.
