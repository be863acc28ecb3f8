package com.tf.cvcalc.view.ui;

import com.tf.common.control.IconButton;

import java.beans.PropertyChangeListener;

import javax.swing.Action;
import javax.swing.Icon;

/**
 * {@link IconButton} whose action property listener is taken from the owning toolbar when it has one.
 */
class ActionPropertyButton extends IconButton {
	
	/**
	 * Toolbar asked for the action property listener each time an action is set.
	 */
	private final Toolbar owner; // outer this
	
	/**
	 * Creates a new button.
	 * 
	 * @param	text	the text of the button
	 * @param	icon	the Icon image to display on the button
	 */
	ActionPropertyButton(Toolbar owner, String text, Icon icon) {
    	super(text, icon);    	
    	this.owner = owner;   	
    }
	
	@Override
    protected PropertyChangeListener createActionPropertyChangeListener(Action action){
		
		// The toolbar's listener takes precedence. Only when it returns null is the default Swing
		// listener for the action created.
		PropertyChangeListener pcl = Toolbar.createPropertyListener(owner, this);
		if (pcl == null) {
			
			pcl = super.createActionPropertyChangeListener(action);
		}
		return pcl;
	}//method createActionPropertyChangeListener()
	
}//class ActionPropertyButton
