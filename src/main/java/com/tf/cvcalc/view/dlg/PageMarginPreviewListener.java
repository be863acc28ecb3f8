package com.tf.cvcalc.view.dlg;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * listener to close the dialog and open the print preview upon clicking the preview button.
 */
class PageMarginPreviewListener implements ActionListener
{
	private final PageMarginDlg dialog;

	PageMarginPreviewListener(PageMarginDlg dialog)
	{
		this.dialog = dialog;
	}

	public void actionPerformed(ActionEvent ae)
	{
		// A failed host validation leaves the dialog open with nothing applied.
		if (!PageMarginDlg.getHost(dialog).validateInputs()) {
			return;
		}
		PageMarginDlg.getHost(dialog).applySettings();
		PageMarginDlg.getHost(dialog).dispose();
		// Preview mode is switched on only after the settings are applied and the dialog disposed.
		PageMarginDlg.getHost(dialog).getParentView().setPreviewMode(true, null);
	}
}
