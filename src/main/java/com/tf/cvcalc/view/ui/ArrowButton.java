/*
 * Paints a small beveled button with a solid arrow in the direction held by the direction field.
 * paint draws the background and a raised or sunken border, then centers an arrow about a third of
 * the inner size and passes it to paintArrow, which draws it with drawTriangle or drawQuad.
 * Besides NORTH, EAST, SOUTH and WEST from SwingConstants, two extra styles draw an arrow next to
 * a double bar. Disabled arrows are drawn in controlShadow, with a highlight in controlHighlight.
 */
package com.tf.cvcalc.view.ui;

import com.tf.cvcalc.base.util.GraphicsUtil;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Polygon;

import javax.swing.JButton;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

/**
 * A button that paints an arrow in one of several directions.
 */
public class ArrowButton extends JButton implements SwingConstants {
    
	/**
	 * Extra direction values for paintArrow, apart from the four compass values. NARROW draws a
	 * right-pointing arrow followed by a two-pixel bar. WIDE draws a two-pixel bar followed by a
	 * left-pointing arrow.
	 */
	public static final int ARROW_STYLE_NARROW = 9;
    public static final int ARROW_STYLE_WIDE = 10;

    /**
     * Read on every paint. setDirection stores any int unchecked, and a value paintArrow has no
     * case for draws no arrow.
     */
    protected int direction;

    /**
     * Creates a new arrow button.
     * 
     * @param direction  one of: NORTH, SOUTH, EAST, WEST
     * @see SwingConstants
     */
    public ArrowButton(int direction) {
        setDirection(direction);

        // This ensures that the arrow button matches the background
        // color of other components in the UI.
        setBackground(UIManager.getColor("control"));
    }

    /**
     * Returns one of: NORTH, SOUTH, EAST, WEST
     * 
     * @see SwingConstants
     */
    public int getDirection() {
        return direction;
    }

    /**
     * @param direction one of: NORTH, SOUTH, EAST, WEST
     * @see SwingConstants
     */
    public void setDirection(int direction) {
        this.direction = direction;
    }

    /**
     * @return the default ArrowButton size.
     */
    @Override
    public Dimension getPreferredSize() {
        return new Dimension(16, 16);
    }

    /**
     * @return the minimum ArrowButton size.
     */
    @Override
    public Dimension getMinimumSize() {
        // Five pixels matches the threshold in paint below which no arrow is drawn.
        return new Dimension(5, 5);
    }

    /**
     * @return the maximum ArrowButton size.
     */
    @Override
    public Dimension getMaximumSize() {
        return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
    }

    /**
     * @return false - arrow buttons do not want to be in the traversal.
     */
    @Override
    public boolean isFocusTraversable() {
        return false;
    }

    /**
     * Paints the button.
     * 
     * @param g  the <code>Graphics</code> object
     */
    @Override
    public void paint(Graphics g) {
        int w = getSize().width;
        int h = getSize().height;
        Color origColor = g.getColor();
        boolean isPressed = getModel().isPressed();
        boolean isEnabled = isEnabled();
        g.setColor(getBackground());

        // Fills the interior inset by one pixel; the border lines drawn next cover the outer ring.
        GraphicsUtil.fillRect(g, 1, 1, w - 2, h - 2);

        // A pressed button gets a flat shadow outline. Otherwise it gets a raised bevel: white on
        // the left and inner top, dark gray on the top, bottom and right edges.
        if (isPressed) {
            g.setColor(UIManager.getColor("controlShadow"));
            g.drawRect(0, 0, w - 1, h - 1);
        } else {
            g.setColor(Color.white);
            g.drawLine(0, 1, 0, h - 1);
            g.drawLine(1, 1, w - 2, 1);

            g.setColor(Color.darkGray);
            g.drawLine(0, 0, w - 1, 0);
            g.drawLine(0, h - 1, w - 1, h - 1);
            g.drawLine(w - 1, h - 1, w - 1, 0);
        }

        // Below five pixels in either dimension only the border is drawn, and the caller's color
        // is restored on this early return just as at the end.
        if (h < 5 || w < 5) {
            g.setColor(origColor);
            return;
        }

        // Pressing shifts the arrow one pixel down and right. The matching translate after the
        // call returns g's origin to where the caller had it.
        if (isPressed) {
            g.translate(1, 1);
        }

        // The arrow size is a third of the smaller inner dimension, and its box is centered. On
        // the default 16 by 16 button, size = 14 / 3 = 4 and the origin is ((16 - 4) / 2, (16 - 4)
        // / 2) = (6, 6).
        int size = Math.min((h - 2) / 3, (w - 2) / 3);

        paintArrow(g, (w - size) / 2, (h - size) / 2, size, direction, isEnabled);

        if (isPressed) {
            g.translate(-1, -1);
        }

        g.setColor(origColor);
    }

    /**
     * Draws and fills the triangle through the three given points.
     */
    public void drawTriangle(Graphics g, int x1, int y1, int x2, int y2,
            int x3, int y3) {
        // The outline is drawn as well as the fill, so the boundary pixels are painted along with
        // the interior.
        Polygon p = new Polygon();
        p.addPoint(x1, y1);
        p.addPoint(x2, y2);
        p.addPoint(x3, y3);
        g.drawPolygon(p);
        g.fillPolygon(p);
    }

    /**
     * Like drawTriangle, but with four corners. The east, west and extra styles use it to give the
     * arrow a two-pixel tip at rows mid - 1 and mid.
     */
    public void drawQuad(Graphics g, int x1, int y1, int x2, int y2, int x3,
            int y3, int x4, int y4) {
        Polygon p = new Polygon();
        p.addPoint(x1, y1);
        p.addPoint(x2, y2);
        p.addPoint(x3, y3);
        p.addPoint(x4, y4);
        g.drawPolygon(p);
        g.fillPolygon(p);
    }

    public void paintArrow(Graphics g, int xo, int yo, int size, int direct,
            boolean isEnabled) {
        // Sizes below 2 are raised to 2, so mid is at least 1. All drawing below is relative to
        // (xo, yo), and the last line undoes that translation.
        size = Math.max(size, 2);
        int mid = size / 2;

        g.translate(xo, yo);

        if (isEnabled) {
            g.setColor(Color.black);
        } else {
            g.setColor(UIManager.getColor("controlShadow"));
        }

        switch (direct) {

        case NORTH:
            // With size 4 and mid 2, the base runs from x = -1 to 5 on row y = 3 and the tip is at
            // (2, 0). The base is therefore 2 * size - 1 pixels wide.
            drawTriangle(g, mid - size + 1, size - 1, mid + size - 1,
                    size - 1, mid, 0);

            // Disabled north and west arrows get only a highlight line along one edge, not an
            // offset copy.
            if (!isEnabled) {
                g.setColor(UIManager.getColor("controlHighlight"));
                g.drawLine(mid - size + 1, size - 1, mid + size - 1, size - 1);
            }
            break;

        case EAST:
            // When disabled, a copy shifted by one pixel is drawn first in controlHighlight. Its
            // vertical lines shrink from 2 * size - 1 pixels at x = 0 to one pixel at x = size -
            // 1. The color then switches to controlShadow, so the quad covers the copy except its
            // offset edge.
            if (!isEnabled) {

                g.translate(1, 1);

                g.setColor(UIManager.getColor("controlHighlight"));

                for (int i = size - 1, x = 0; i >= 0; i--) {
                    g.drawLine(x, mid - i, x, mid + i);

                    x++;
                }
                g.translate(-1, -1);
                g.setColor(UIManager.getColor("controlShadow"));
            }

            // With size 4 and mid 2, the corners are (0, -2), (0, 5), (3, 2) and (3, 1): a base 2
            // * size pixels tall and a tip two pixels tall.
            drawQuad(g, 0, mid - size, 0, mid + size - 1, size - 1, mid,
                    size - 1, mid - 1);
            break;

        case SOUTH:
            if (!isEnabled) {

                g.translate(1, 1);

                g.setColor(UIManager.getColor("controlHighlight"));

                for (int i = size - 1, y = 0; i >= 0; i--) {
                    g.drawLine(mid - i, y, mid + i, y);
                    y++;
                }

                g.translate(-1, -1);
                g.setColor(UIManager.getColor("controlShadow"));
            }

            // The down arrow is drawn one pixel below its box, and the shift is undone afterwards.
            g.translate(0, 1);

            drawTriangle(g, mid - size + 1, 0, mid + size - 1, 0, mid,
                    size - 1);

            g.translate(0, -1);
            break;

        case WEST:
            drawQuad(g, size - 1, mid - size, size - 1, mid + size - 1, 0,
                    mid, 0, mid - 1);
            if (!isEnabled) {
                g.setColor(UIManager.getColor("controlHighlight"));
                g.drawLine(size - 1, mid - size + 1, size - 1, mid + size - 1);
            }
            break;

        case ARROW_STYLE_NARROW:
            if (!isEnabled) {

                g.translate(1, 1);

                g.setColor(UIManager.getColor("controlHighlight"));

                for (int i = size - 1, x = 0; i >= 0; i--) {
                    g.drawLine(x, mid - i, x, mid + i);

                    x++;
                }
                g.translate(-1, -1);
                g.setColor(UIManager.getColor("controlShadow"));
            }
            
            // draw narrow arrow
            
            drawQuad(g, -1, mid - size, -1, mid + size - 1 , size - 2, mid,
                    size - 2, mid - 1);
            // The arrow body starts one pixel left of the box and its tip ends at size - 2. This
            // leaves column size - 1 empty before the bar columns at size and size + 1.
            g.drawLine(size + 1, mid - size, size + 1, mid + size - 1);
            g.drawLine(size, mid - size, size, mid + size - 1);
            break;
            
        case ARROW_STYLE_WIDE:
            
            // The bar takes the two columns left of the box, x = -2 and -1. The quad then points
            // left from x = size to its tip at x = 1, leaving x = 0 empty.
            g.drawLine(-1, mid - size, -1, mid + size - 1);
            g.drawLine(-2, mid - size, -2, mid + size - 1);
    
            drawQuad(g, size , mid - size, size, mid + size - 1 , 1, mid,
                    1, mid - 1);
            
            if (!isEnabled) {
                g.setColor(UIManager.getColor("controlHighlight"));
                g.drawLine(size - 1, mid - size + 1, size - 1, mid + size - 1);
            }
            break;
            
        }

        // The origin shift must be undone because paint keeps using g after this returns. The
        // color set here is not restored; paint restores it.
        g.translate(-xo, -yo);
    }
    
}//class ArrowButton
