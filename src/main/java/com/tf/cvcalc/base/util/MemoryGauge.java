/*
 * Shows, in a progress bar, how much of the memory the runtime holds is in use, refreshed by a
 * Swing timer each second.
 */
package com.tf.cvcalc.base.util;

import java.awt.Dimension;

import javax.swing.JProgressBar;
import javax.swing.Timer;

/**
 * Shows the memory the program uses, refreshed each second.
 */
public class MemoryGauge extends JProgressBar {

    public MemoryGauge() {
        setStringPainted(true);
        setPreferredSize(new Dimension(100, getPreferredSize().height));
        setMaximumSize(getPreferredSize());
        new Timer(1000, e -> refresh()).start();
        refresh();
    }

    private void refresh() {
        Runtime rt = Runtime.getRuntime();
        // Shifting by 20 gives whole megabytes, rounded down: 268,435,456 bytes gives 256.
        int total = (int) (rt.totalMemory() >> 20);
        int used = total - (int) (rt.freeMemory() >> 20);
        setMaximum(total);
        setValue(used);
        setString(used + "M of " + total + "M");
    }
}
