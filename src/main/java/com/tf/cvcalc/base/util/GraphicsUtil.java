package com.tf.cvcalc.base.util;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

/**
 * Drawing helpers.
 */
public class GraphicsUtil {

    /** @return the Graphics, set to draw text and lines smoothly */
    public static Graphics prepare(Graphics g) {
        Graphics2D g2 = (Graphics2D) g;
        g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g2.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
        return g2;
    }

    /** Fills the rectangle; nothing for an empty one. */
    public static void fillRect(Graphics g, int x, int y, int width, int height) {
        if (width > 0 && height > 0) {
            g.fillRect(x, y, width, height);
        }
    }
}
