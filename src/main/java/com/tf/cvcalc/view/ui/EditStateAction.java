/*
 * Decides whether paste is enabled. A current transfer whose source is 0 or 1 counts at once;
 * otherwise a new clipboard checker is given the current contents and asked whether they are
 * available. onViewChanged subscribes this object to the new view, whose property events then
 * reschedule the state.
 */
package com.tf.cvcalc.view.ui;

import com.tf.common.awt.ClipboardChecker;
import com.tf.common.awt.Clipboards;
import com.tf.cvcalc.base.PropertyObserver;
import com.tf.cvcalc.view.DocumentView;
import com.tf.cvcalc.view.edit.ClipboardRegistry;
import com.tf.cvcalc.view.edit.TransferBase;
import com.tf.cvcalc.ctrl.ActionCondition;

import java.beans.PropertyChangeEvent;

/**
 * ActionCondition telling whether pasting is possible.
 */
public class EditStateAction extends ActionCondition implements PropertyObserver, ClipboardRegistry {
	
	public static final EditStateAction instance = new EditStateAction();
	
	public EditStateAction() {
		super();
	}

	@Override
	public boolean computeState() {
		return canPaste();
	}//method computeState()
	
	public void onViewChanged(DocumentView newView) {
		
		if(newView != null && newView.getBook() != null) {
			newView.removeListener(this);
			newView.addListener(this);
		}
		// Scheduled even when the new view is null or has no book, so the state is recomputed on
		// every view change.
		scheduleUpdate();
	}//onViewChanged()
	
	protected boolean isEditingCell() {
		
		TransferBase transferBase = manager.getContents();
		if(transferBase != null && (transferBase.getSource() == 0
				|| transferBase.getSource() == 1)){
			return true;
		}
		return false;
	}//method isEditingCell()
	
	protected boolean canPaste() {
		
		if(isEditingCell()){
			return true;
		}
		
		// A new checker is built on each call, so no checker state carries over between
		// computations.
		ClipboardChecker ic = Clipboards.newChecker();
		ic.setContents(manager.getContents());
		
		return ic.isAvailable();
		
	}//method canPaste()
	
	@Override
	public void propertyChange(PropertyChangeEvent e) {
		
		String p = e.getPropertyName();
		if(p == "activeWindow") {
			scheduleUpdate();
		} else if(p == "clipboardContents") {
			scheduleUpdate();
		}
	}//method propertyChange()
	
}//class EditStateAction
