package com.tf.cvcalc.view.ui;

import javax.swing.JSeparator;

/**
 * Vertical separator
 */
public class VerticalSeparator extends JSeparator {

    /**
     * Constructs a new separator
     */
    public VerticalSeparator() {
        super();
        // Only the orientation differs from a default JSeparator, which is horizontal.
        this.setOrientation(JSeparator.VERTICAL);
    }
}
