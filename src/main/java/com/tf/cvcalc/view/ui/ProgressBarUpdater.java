package com.tf.cvcalc.view.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Copies the range of the status bar's progress source to its progress bar.
 */
class ProgressBarUpdater implements ActionListener {
    private final StatusBar owner;
    
    /**
     * Constructor
     */
    ProgressBarUpdater(StatusBar owner) {
        super();
        this.owner = owner;
    }

    /** {@inheritDoc} */
    public void actionPerformed(ActionEvent e) {

        // Locks the StatusBar, so code holding the same lock cannot replace the source between the
        // null check and the reads.
        synchronized (owner) {

            // Check source
            if (StatusBar.getProgressSource(owner) == null) {
                return;
            }

            // Get range properties
            int minimum    = StatusBar.getProgressSource(owner).getMinimum();
            int maximum    = StatusBar.getProgressSource(owner).getMaximum();
            int extent     = 0;
            int value      = StatusBar.getProgressSource(owner).getValue();
            boolean adjust = false;

            // Update progress bar
            owner.progressBar.getModel().setRangeProperties(value, extent, minimum, maximum, adjust);
        }
    }
}
