package com.tf.cvcalc.view;

import java.awt.Graphics;
import java.awt.Rectangle;

/**
 * Places the shapes of the sheet a book view shows, and paints them.
 */
public class ShapeLocator {

    private final BookView view;

    public ShapeLocator(BookView view) {
        this.view = view;
    }

    /**
     * Paints the shapes of the view's sheet over the cells from (rowStart, colStart), which lie
     * at (x, y) of the graphics, in an area w by h, at the zoom.
     */
    public void paint(Graphics g, Rectangle clip, int rowStart, int colStart, int x, int y, int w, int h, float zoom) {
    }
}
