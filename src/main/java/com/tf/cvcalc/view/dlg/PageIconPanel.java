package com.tf.cvcalc.view.dlg;

import com.tf.cvcalc.base.util.GraphicsUtil;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JPanel;

public class PageIconPanel extends JPanel {

    public boolean collate = false;

    /** @param collate true to show collated copies, each copy's pages in order; false for each page's copies together */
    public void setCollate(boolean collate) {
        this.collate = collate;
    }

    public void paint(Graphics g) {
        super.paint(g);
        if(collate) {
            drawBoxes(g, 66, 0, collate, "0");
            drawBoxes(g, 136, 0, collate, "0");
        } else {
            drawBoxes(g, 50, 5, collate, "1");
            drawBoxes(g, 90, 5, collate, "2");
            drawBoxes(g, 130, 5, collate, "3");
        }
    }

    /**
     * Draws n stacked page boxes, each 15 px left and 10 px lower than the previous one. Collate
     * draws 3 boxes labelled 3, 2, 1; otherwise 2 boxes labelled with the label. Example: collate at
     * (66,0) gives boxes at (66,0), (51,10) and (36,20).
     */
    private void drawBoxes(Graphics g, int x, int y, boolean collate,
        String label) {

        int n = 0;
        int width = 20;
        int height = 25;
        if (collate)
            n = 3;
        else
            n = 2;
        for (int i = n; i > 0; i--) {
            g.setColor(Color.white);
            GraphicsUtil.fillRect(g, x, y, width, height);
            g.setColor(Color.black);
            g.drawRect(x, y, width, height);
            // These two lines draw a one-pixel shadow just outside the bottom and right edges.
            g.drawLine(x, y + height + 1, x + width + 1, y + height + 1);
            g.drawLine(x + width + 1, y + 2, x + width + 1, y + height + 1);
            if (collate)
                g.drawString(String.valueOf(i), x + 10, y + 20);
            else
                g.drawString(label, x + 10, y + 20);
            x = x - 15;
            y = y + 10;
        }
    }

}
