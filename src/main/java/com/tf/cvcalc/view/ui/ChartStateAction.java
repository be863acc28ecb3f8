/*
 * Reports true only when a document view is active and its active sheet has chart data marked
 * selected. No active view or no chart data gives false.
 */
package com.tf.cvcalc.view.ui;

import com.tf.calc.doc.ChartData;
import com.tf.cvcalc.doc.Sheet;
import com.tf.cvcalc.view.ActiveFrameRegistry;
import com.tf.cvcalc.view.DocumentView;
import com.tf.cvcalc.ctrl.ActionCondition;

/**
 * Tells you if chart is selected.
 */
public class ChartStateAction extends ActionCondition {
	
	public static final ActionCondition instance = new ChartStateAction();
	
	private ChartStateAction() {}
	
	@Override
	public boolean computeState() {
		final DocumentView v = ActiveFrameRegistry.getActiveView();
		if(v != null) {
			// The book and active sheet are used without null checks; only the chart data is
			// checked.
			final Sheet sheet = v.getBook().getActiveSheet();
			final ChartData chartData = sheet.getChartData();
			if(chartData != null && chartData.isSelected()){
				return true;
			}
		}
		return false;
	}//method computeState()
}//class ChartStateAction
