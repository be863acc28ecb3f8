package com.tf.common.util;

import java.awt.Color;

/**
 * Colours shared by the application's components.
 */
public class UIColors {

    /** Colour of thin separating lines, such as the top edge of the status bar. */
    public static final Color lineColor = new Color(0xA0, 0xA0, 0xA0);

    private UIColors() {
    }
}
