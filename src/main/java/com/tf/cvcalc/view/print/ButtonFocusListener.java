package com.tf.cvcalc.view.print;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JButton;
import javax.swing.JRootPane;
import javax.swing.SwingUtilities;

/**
 * Makes the button of the print preview that has the focus the window's default button, so that
 * Enter presses it.
 */
class ButtonFocusListener implements FocusListener {

    private final PrintPreviewPanel panel;

    ButtonFocusListener(PrintPreviewPanel panel) {
        this.panel = panel;
    }

    public void focusGained(FocusEvent e) {
        JRootPane root = SwingUtilities.getRootPane(panel);
        if (root != null && e.getSource() instanceof JButton) {
            root.setDefaultButton((JButton) e.getSource());
        }
    }

    public void focusLost(FocusEvent e) {
        JRootPane root = SwingUtilities.getRootPane(panel);
        if (root != null && root.getDefaultButton() == e.getSource()) {
            root.setDefaultButton(null);
        }
    }
}
