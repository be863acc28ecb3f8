package com.tf.cvcalc.base.util;

import java.awt.Graphics;

/**
 * Drawing helpers.
 */
public class GraphicsUtil {

    /** Fills the rectangle; nothing for an empty one. */
    public static void fillRect(Graphics g, int x, int y, int width, int height) {
        if (width > 0 && height > 0) {
            g.fillRect(x, y, width, height);
        }
    }
}
