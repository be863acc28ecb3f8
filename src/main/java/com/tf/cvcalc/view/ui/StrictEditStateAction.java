package com.tf.cvcalc.view.ui;

import com.tf.cvcalc.view.edit.CellTransferable;
import com.tf.cvcalc.view.edit.TransferBase;

/**
 * Stricter variant of {@link EditStateAction}: it only looks at the current cell transfer
 * and ignores the clipboard contents.
 */
public class StrictEditStateAction extends EditStateAction {
	
	public static final StrictEditStateAction instance = new StrictEditStateAction();
	
	public StrictEditStateAction() {
		super();
	}
	
	@Override
	protected boolean isEditingCell() {
		
		TransferBase transferBase = manager.getContents();
		// Only a cell transfer from source 0 counts. Source 1, accepted by the base class, does
		// not.
		if(transferBase instanceof CellTransferable && transferBase.getSource() == 0){
			return true;
		}
		
		return false;
	}//method isEditingCell()
	
	@Override
	protected boolean canPaste() {
		// The clipboard is never consulted here.
		return isEditingCell();
	}//method canPaste()
	
}//class StrictEditStateAction
