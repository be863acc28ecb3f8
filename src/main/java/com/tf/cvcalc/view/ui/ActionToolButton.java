package com.tf.cvcalc.view.ui;

import com.tf.common.control.ActionButton;

import javax.swing.Action;

/**
 * Button driven by an {@link ActionBase}.
 */
public class ActionToolButton extends ActionButton {
	
	/**
	 * constructor.
	 * 
	 * @param actionBase button's operation
	 */
	public ActionToolButton(ActionBase actionBase) {
		
		super(actionBase);
		
		// set the function to show tooltip automatically in the button.
		TooltipMouseListener.getInstance().install(this);
	}//constructor.
	
	@Override
	protected void configurePropertiesFromAction(Action action) {
		super.configurePropertiesFromAction(action);
		// Runs after the base configuration, so its settings are applied last for every new
		// action.
		MnemonicActionItem.configureFromAction(this, action);
	}
	
}//class ActionToolButton.
