package com.tf.cvcalc.view.ui;

import com.tf.cvcalc.view.LoaderThread;
import com.tf.cvcalc.ctrl.ActionCondition;

/**
 * ActionCondition that is on unless {@link LoaderThread#isRunning()} says otherwise.
 */
public class InverseStateAction extends ActionCondition {
	
	public static final InverseStateAction instance = new InverseStateAction();
	
	private InverseStateAction(){}
	
	@Override
	public boolean computeState() {
		// On while the loader thread is not running, off while it is.
		return !LoaderThread.isRunning();
	}//method computeState()
	
}//class InverseStateAction
