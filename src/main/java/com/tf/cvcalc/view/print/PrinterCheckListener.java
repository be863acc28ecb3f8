/*
 * Keeps the printer pane's printToFile flag equal to the selected state of the item it listens to;
 * other state changes leave it alone.
 */
package com.tf.cvcalc.view.print;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class PrinterCheckListener implements ItemListener {
	private final CVPrintPrinterPane pane;

	PrinterCheckListener(CVPrintPrinterPane pane) {
		this.pane = pane;
	}

	public void itemStateChanged(ItemEvent e) {
		if (e.getStateChange() == ItemEvent.SELECTED) {
			pane.printToFile = true;
		} else if (e.getStateChange() == ItemEvent.DESELECTED) {
				pane.printToFile = false;
		}
	}
}
