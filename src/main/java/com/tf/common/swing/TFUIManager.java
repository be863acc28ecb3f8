package com.tf.common.swing;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JButton;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.plaf.basic.BasicArrowButton;

/**
 * Controls of the program's own look, used where the system property calc.customLook is set.
 */
public class TFUIManager {

    /**
     * @return a flat button that shows a downward arrow in its foreground colour, for the
     *         drop-down part of a combo box
     */
    public static JButton createArrowButton() {
        JButton button = new BasicArrowButton(SwingConstants.SOUTH, UIManager.getColor("control"),
                UIManager.getColor("controlShadow"), Color.BLACK, UIManager.getColor("controlLtHighlight")) {
            public void paintTriangle(Graphics g, int x, int y, int size, int direction, boolean isEnabled) {
                // The triangle the look and feel draws in its box at (x, y): size rows, the widest
                // 2 * size - 1 pixels across, around the column x + size / 2 - 1.
                int mid = x + size / 2 - 1;
                g.setColor(isEnabled ? getForeground() : UIManager.getColor("controlShadow"));
                g.fillPolygon(new int[] {mid - size + 1, mid + size, mid}, new int[] {y, y, y + size}, 3);
            }
        };
        button.setRequestFocusEnabled(false);
        return button;
    }
}
