/*
 * Print-button handler for the margin page: if the host's input validation passes, it applies the
 * settings, hides and disposes the host dialog, then runs the shared print action with a null
 * event.
 */
package com.tf.cvcalc.view.dlg;

import com.tf.cvcalc.view.action.PrintAction;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PageMarginPrintListener implements ActionListener
{
	private final PageMarginDlg dialog;

	PageMarginPrintListener(PageMarginDlg dialog)
	{
		this.dialog = dialog;
	}

	public void actionPerformed(ActionEvent ae)
	{
		if (!PageMarginDlg.getHost(dialog).validateInputs()) {
			return;
		}
		PageMarginDlg.getHost(dialog).applySettings();
		PageMarginDlg.getHost(dialog).setVisible(false);
		PageMarginDlg.getHost(dialog).dispose();
		PrintAction.PRINT_ACTION.actionPerformed(null);
	}
}
