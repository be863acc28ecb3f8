package com.tf.cvcalc.view.print;

import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Toggles the zoom mode when a page view is clicked with the first button.
 *
 */
class ZoomClickListener extends MouseAdapter {
    private final PrintPreviewPanel previewPanel;

    /**
     * Our constructor.
     *
     * @param panel panel component that contains this listener
     */
    ZoomClickListener(PrintPreviewPanel panel) {
        this.previewPanel = panel;
    }

    /**
     * Toggles the zoom mode.
     *
     * @param event MouseEvent that occured
     */
    public void mousePressed(MouseEvent event) {
        if ((event.getModifiers() & InputEvent.BUTTON1_MASK) != 0) {
            // The toggle goes through toggleZoom, which returns early while the zoom button is
            // disabled. Clicks therefore do nothing when the page already shows at full size.
            PrintPreviewPanel.toggleZoomFor(this.previewPanel);
        }
    }
}
