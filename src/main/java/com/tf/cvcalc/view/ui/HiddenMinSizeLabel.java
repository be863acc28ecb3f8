package com.tf.cvcalc.view.ui;

import java.awt.Dimension;

import javax.swing.JLabel;

/**
 * This component sets its minimum size to zero size, 
 * for not affected to make screen size longer by a long text in the status bar.
 */
class HiddenMinSizeLabel extends JLabel {

    private final StatusBar owner;

    HiddenMinSizeLabel(StatusBar statusBar, String string) {
        super(string);
        this.owner = statusBar;
    }

    /**
     * A zero minimum lets BoxLayout shrink the label, so long status text is cut off instead of
     * widening the window.
     */
    public Dimension getMinimumSize() {
        return new Dimension(0, 0);
    }
}
