package com.tf.cvcalc.view.dlg;

import com.tf.cvcalc.base.util.GraphicsUtil;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JPanel;

/**
 * <p>
 * Draws a small preview of the page with its margins.
 * </p>
 */
class PageLayoutPreview extends JPanel {

    private static final int LAYOUT_WIDTH = 20;
    private static final int LAYOUT_HEIGHT = 20;

    private PageMarginDlg options;

    /**
     * -1, or any value outside 0 to 5, draws no highlight.
     */
    int highlight = -1; // 0: top, 1: left, 2: bottom, 3: footer, 4: right, 5: header
    boolean indented = false;
    boolean lowered = false;

    PageLayoutPreview(PageMarginDlg options) {
        this.options = options;
        setSize(88, 112);
    }


    public boolean isPortrait() {
        return options.isPortrait();
    }

    /**
     * Only paintComponent is called, so no border and no child components are painted.
     */
    public void paint(Graphics g) {
        paintComponent(g);
        int x = 0;
        int y = 0;
        // This branch draws a 68x92 sheet at (20,10); the else branch draws a 92x68 sheet at
        // (10,30).
        if (isPortrait()) {
            //draw a portrait paper object
            x = LAYOUT_WIDTH;
            y = 10;
            g.setColor(Color.white);
            GraphicsUtil.fillRect(g, x, y, 68, 92);
            g.setColor(Color.black);
            //draw outline
            g.drawRect(x, y, 68, 92);
            // These two lines draw a shadow just outside the bottom and right edges.
            g.drawLine(x + 1, y + 93, x + 1 + 68, y + 93);
            g.drawLine(x + 69, y + 1, x + 69, y + 93);

            //draw margin and header/footer lines
            g.setColor(Color.lightGray);

            g.drawLine(x + 1, y + 5, x + 68, y + 5); // header line
            g.drawLine(x + 1, y + 12, x + 68, y + 12); // top line
            g.drawLine(x + 1, y + 87, x + 68, y + 87); // footer line
            g.drawLine(x + 1, y + 80, x + 68, y + 80); // bottom line
            g.drawLine(x + 10, y + 1, x + 10, y + 91); // left line
            g.drawLine(x + 58, y + 1, x + 58, y + 91); // right line

            //add row and col
            x = 30;
            y = 22;
            if (lowered)
                y = y + 10;
            if (indented)
                x = x + 4;
            for (int i = 0; i < 16; i++)
                g.drawLine(x, y + (i * 3), x + 40, y + (i * 3));

            for (int j = 0; j < 5; j++)
                g.drawLine(x + (10 * j), y, x + (10 * j), y + 44);
        } else { // draw by landscape mode
            x = 10;
            y = 30;
            g.setColor(Color.white);
            GraphicsUtil.fillRect(g, x, y, 92, 68);
            g.setColor(Color.black);
            //draw outline
            g.drawRect(x, y, 92, 68);
            // Offsets are written as absolute coordinates minus the origin; with x = 10, x + 103 -
            // 10 gives 103.
            g.drawLine(x + 103 - 10, y + 1, x + 103 - 10, y + 69);
            g.drawLine(x + 11 - 10, y + 99 - 30, x + 103 - 10, y + 99 - 30);

            //draw margin line
            g.setColor(Color.lightGray);
            g.drawLine(x + 20 - 10, y + 1, x + 20 - 10, y + 67);// left line
            g.drawLine(x + 91 - 10, y + 1, x + 91 - 10, y + 67);// right line
            g.drawLine(x + 11 - 10, y + 6, x + 101 - 10, y + 6);// header line
            g.drawLine(x + 11 - 10, y + 14, x + 101 - 10, y + 14);// top line
            g.drawLine(x + 11 - 10, y + 55, x + 101 - 10, y + 55);// bottom line
            g.drawLine(x + 11 - 10, y + 62, x + 101 - 10, y + 62);// footer line

            //add row and col
            x = 20;
            y = 44;
            if (lowered)
                y = y + 4;
            if (indented)
                x = x + 10;
            for (int i = 0; i < 9; i++)
                g.drawLine(x + (i * 6), y, x + (i * 6), y + 33);

            for (int j = 0; j < 12; j++)
                g.drawLine(x, y + (3 * j), x + 48, y + (3 * j));

        }

        // The highlight is drawn last, so it lies on top of the gray margin lines.
        drawHighlight(g);
    }


    /**
     * Highlights one section of the page.
     *
     * @param section the section of a page.
     */
    public void setHighlight(int section) {
        // Stores the section and schedules a repaint; nothing is drawn synchronously.
        highlight = section;
        repaint();
    }


    /**
     * Absolute coordinates match the gray lines of paint. In the first branch top is y 22 = 10 +
     * 12, header is y 15 = 10 + 5 and left is x 30 = 20 + 10. In the second, top is y 44 = 30 + 14
     * and left is x 20 = 10 + 10.
     */
    private void drawHighlight(Graphics g) {
        g.setColor(Color.black);

        if (isPortrait()) {
            if (highlight == 0)
                g.drawLine(21, 22, 88, 22); // top

            else if (highlight == 1)
                g.drawLine(30, 11, 30, 101); // left

            else if (highlight == 2)
                g.drawLine(21, 90, 88, 90); // bottom

            else if (highlight == 3)
                g.drawLine(21, 97, 88, 97); // footer

            else if (highlight == 4)
                g.drawLine(78, 11, 78, 101); // right

            else if (highlight == 5)
                g.drawLine(21, 15, 88, 15); // header

        } else {
            if (highlight == 0)
                g.drawLine(11, 44, 101, 44); // top

            else if (highlight == 1)
                g.drawLine(20, 31, 20, 97); // left

            else if (highlight == 2)
                g.drawLine(11, 85, 101, 85); // bottom

            else if (highlight == 3)
                g.drawLine(11, 92, 101, 92); // footer

            else if (highlight == 4)
                g.drawLine(91, 31, 91, 97); // right

            else if (highlight == 5)
                g.drawLine(11, 36, 101, 36); // header
        }
    }


    /**
     * Sets whether rows and columns are drawn indented.
     *
     * @param indent row and column indent state.
     */
    public void setIndented(boolean indent) {
        indented = indent;
        repaint();
    }


    /**
     * Sets whether rows and columns are drawn lowered.
     *
     * @param lower row and column lower state.
     */
    public void setLowered(boolean lower) {
        lowered = lower;
        repaint();
    }


    /**
     * The flag is not read; the call always schedules a repaint.
     */
    public void repaintNow(boolean n) {
        repaint();
    }

}
