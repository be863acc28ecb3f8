package com.tf.cvcalc.view.ui;

import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.plaf.basic.BasicSeparatorUI;

/**
 * Overwriting some SeparatorUI methods.
 */
class CalcSeparatorUI extends BasicSeparatorUI {

    /**
     * Owner renderer
     */
    private final ComboListCellRenderer owner;

    /**
     * Constructor
     *
     * @param owner  ComboListCellRenderer
     */
    CalcSeparatorUI(ComboListCellRenderer owner) {
        super();
        this.owner = owner;
    }

    /**
     * Paints the separator as two horizontal lines in the middle.
     *
     * @param c  JComponent
     */
    @Override
    public void paint(Graphics g, JComponent c) {

        // separator component size
        Dimension s = c.getSize();

        // y-coordinate
        int y = s.height / 2;

        // draw shadow line
        g.setColor(c.getForeground());
        // A foreground line runs through the middle with a background line right below it; height
        // 13 draws them at y 6 and 7.
        g.drawLine(0, y, s.width, y);
        g.setColor(c.getBackground());
        g.drawLine(0, y + 1, s.width, y + 1);
    }

    /**
     * Returns the Prefered Size
     * @param c  JComponent
     * @return Dimension
     */
    @Override
    public Dimension getPreferredSize(JComponent c) {
        // Width 0 leaves the width to the list; height is 13 times the zoom, so 26 at zoom 2.
        return new Dimension(0, (int) (13.0f * AutoFilterComboBox.getZoomScale(ComboListCellRenderer.getFilterCombo(owner))));
    }
}
