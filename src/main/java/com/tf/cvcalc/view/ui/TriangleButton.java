/*
 * Arrow button for the combo box that paints a filled downward triangle over the normal button
 * background. It does not take focus when clicked.
 */
package com.tf.cvcalc.view.ui;

import java.awt.Graphics;

import javax.swing.JButton;

class TriangleButton extends JButton {
    
	private final AutoFilterComboBox owner; // outer this
	
    protected TriangleButton(AutoFilterComboBox comboBox) {
    	owner = comboBox;
        setRequestFocusEnabled(false);
    }

    public void paintComponent(Graphics g) {
        super.paintComponent(g);
        paintArrow(g);
    }

    private void paintArrow(Graphics g) {
        int xpoints[] = new int[3];
        int ypoints[] = new int[3];
        int w = getSize().width;
        int h = getSize().height;
        // dx is 8/17 of the width, rounded down to an even number so half of it is whole; dy is
        // half of dx. For w = h = 17: dx = 8, dy = 4, x = 9 - 4 = 5 and y = 13 - 6 = 7, which
        // gives corners (5, 7), (13, 7) and (9, 11).
        int dx = (8 * w / 17 / 2) * 2;
        int x = (w - dx) - (w - dx) / 2;
        int dy = dx / 2;
        int y = (h - dy) - (h - dy) / 2;
        xpoints[0] = x;
        ypoints[0] = y;
        xpoints[1] = x + dx;
        ypoints[1] = y;
        xpoints[2] = x + (dx / 2);
        ypoints[2] = y + dy;
        g.fillPolygon(xpoints, ypoints, 3);
    }
}
