package com.tf.cvcalc.base.util;

import java.awt.Dimension;

import javax.swing.JLabel;

/**
 * A label that keeps one width, whatever its text.
 */
public class FixedWidthLabel extends JLabel {

    private final int width;

    public FixedWidthLabel(String text, int width) {
        super(text);
        this.width = width;
    }

    public Dimension getPreferredSize() {
        return new Dimension(width, super.getPreferredSize().height);
    }

    public Dimension getMinimumSize() {
        return getPreferredSize();
    }

    public Dimension getMaximumSize() {
        return getPreferredSize();
    }
}
