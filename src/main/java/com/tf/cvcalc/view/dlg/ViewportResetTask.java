/*
 * Runnable that sets the given viewport's view position to (0, 0) each time it runs, showing the
 * top-left of its view.
 */
package com.tf.cvcalc.view.dlg;

import java.awt.Point;

import javax.swing.JViewport;

/**
 * Scrolls the viewport back to its origin.
 */
class ViewportResetTask implements Runnable
{
	private final JViewport viewport;
	private final TextWizardDialog owner;

	ViewportResetTask(TextWizardDialog owner, JViewport viewport)
	{
		this.owner = owner;
		this.viewport = viewport;
	}

	public void run()
	{
		viewport.setViewPosition(new Point(0, 0));
	}
}
