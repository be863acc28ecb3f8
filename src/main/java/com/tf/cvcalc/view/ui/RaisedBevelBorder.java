/*
 * Bevel border whose raised style paints just two lines across the top edge, lineColor and then
 * the outer highlight below it, leaving the other sides unpainted.
 */
package com.tf.cvcalc.view.ui;

import com.tf.common.util.UIColors;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.border.BevelBorder;

/**
 * <P>
 * BevelBorder whose raised bevel is drawn as two lines along the top edge.
 */
public class RaisedBevelBorder extends BevelBorder {

    public RaisedBevelBorder(int bevelType) {
        super(bevelType);
    }

    protected void paintRaisedBevel(Component c, Graphics g, int x, int y,
            int width, int height) {
        Color oldColor = g.getColor();
        int w = width;

        g.translate(x, y);

        g.setColor(UIColors.lineColor);
        g.drawLine(0, 0, w - 1, 0);
        
        g.setColor(getHighlightOuterColor(c));
        g.drawLine(0, 1, w - 1, 1);

        // Undoes the translation and color change so the shared Graphics is left as it was
        // received.
        g.translate(-x, -y);
        g.setColor(oldColor);
    }
}
