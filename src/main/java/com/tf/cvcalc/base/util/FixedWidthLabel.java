package com.tf.cvcalc.base.util;

import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.JLabel;

/**
 * A label that keeps one width, and the height of one line of its font, whatever its text.
 */
public class FixedWidthLabel extends JLabel {

    private final int width;

    public FixedWidthLabel(String text, int width) {
        super(text);
        this.width = width;
    }

    public Dimension getPreferredSize() {
        Insets insets = getInsets();
        return new Dimension(width, getFontMetrics(getFont()).getHeight() + insets.top + insets.bottom);
    }

    public Dimension getMinimumSize() {
        return getPreferredSize();
    }

    public Dimension getMaximumSize() {
        return getPreferredSize();
    }
}
