package com.tf.cvcalc.view.ui;

import com.tf.cvcalc.doc.Sheet;
import com.tf.cvcalc.view.ActiveFrameRegistry;
import com.tf.cvcalc.view.DocumentView;
import com.tf.cvcalc.ctrl.ActionCondition;
import com.tf.drawing.IShapeList;

/**
 * Condition that is only off when exactly one shape is selected and a chart is found for it.
 */
public class ShapeSelectionStateAction extends ActionCondition {
	
	public static final ActionCondition instance = new ShapeSelectionStateAction();
	
	private ShapeSelectionStateAction() {}
	
	@Override
	public boolean computeState() {
		
		// On whenever the other shape selection check is on.
		if (ShapeSelectionCheck.INSTANCE.getState()) {
			return true;
		}
		
		final DocumentView v = ActiveFrameRegistry.getActiveView();
		if(v == null) {
			return true;
		}
		
		// Any input mode other than 0 keeps this on.
		if(v.getInputMode() != 0){
			return true;
		}
		
		// The active view is expected to have a book and a current sheet.
		final Sheet sheet = v.getBook().getActiveSheet();
		final IShapeList selectedShapes = sheet.getSelectedShapes();
		
		// only a single selected shape is handled.
		if(selectedShapes.size() != 1) {
			return true;
		}
		
		// Off only when the one selected shape has a chart.
		if(sheet.getChartHandler().getChart(selectedShapes.getShapes().get(0)) == null){
			return true;
		}
		return false;
	}//method computeState()
	
}//class ShapeSelectionStateAction
