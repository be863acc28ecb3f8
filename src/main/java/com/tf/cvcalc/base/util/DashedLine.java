package com.tf.cvcalc.base.util;

import java.awt.Graphics;

/**
 * Draws dashed lines, one pixel wide, in the colour of the Graphics.
 */
public class DashedLine {

    /** Draws a dashed line from x1 to x2 at y: dashes of dash pixels, gaps of gap pixels. */
    public static void drawHorizontal(Graphics g, int x1, int x2, int y, int dash, int gap) {
        int from = Math.min(x1, x2);
        int to = Math.max(x1, x2);
        for (int x = from; x <= to; x += dash + gap) {
            g.drawLine(x, y, Math.min(to, x + dash - 1), y);
        }
    }

    /** Draws a dashed line from y1 to y2 at x: dashes of dash pixels, gaps of gap pixels. */
    public static void drawVertical(Graphics g, int y1, int y2, int x, int dash, int gap) {
        int from = Math.min(y1, y2);
        int to = Math.max(y1, y2);
        for (int y = from; y <= to; y += dash + gap) {
            g.drawLine(x, y, x, Math.min(to, y + dash - 1));
        }
    }
}
