/*
 * Focus listener that PageMarginDlg adds to its check boxes and print buttons; gaining focus sets
 * the preview highlight to -1, an index that none of the six margin spins uses.
 */
package com.tf.cvcalc.view.dlg;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

/**
 * focus listener for the margin dialog
 */
class MarginFocusListener implements FocusListener
{
	private final PageMarginDlg dialog;

	MarginFocusListener(PageMarginDlg dialog)
	{
		this.dialog = dialog;
	}

	public void focusGained(FocusEvent fe)
	{
		dialog.preview.setHighlight(-1);
	}

	public void focusLost(FocusEvent fe)
	{
	}
}
