package com.tf.cvcalc.view.print;

import javax.swing.JLabel;
import javax.swing.JPanel;

class StatusBar extends JPanel {
    private JLabel statusLabel;
    private final PrintPreviewPanel previewPanel;

    /**
     * Constructor.
     *
     * @param panel previewPanel component
     */
    public StatusBar(PrintPreviewPanel panel) {
        this.previewPanel = panel;
        statusLabel = new JLabel();

        setLayout(null);

        // The label is fixed at 300 pixels wide in a null layout, 1 pixel in from the edge, so
        // longer status text is cut off.
        statusLabel.setBounds(1, 1, 300, PrintPreviewPanel.STATUS_HEIGHT);

        add(statusLabel);
    }

    /**
     * Sets the text to display.
     *
     * @param text label to display
     */
    public void setStatusText(String text) {
        statusLabel.setText(text);
    }
}
