/*
 * Places a toolbar's children left to right from x = 1, with no wrapping. Buttons get a fixed 22
 * by 22 box at y = 3 with a one-pixel gap. Separators get a 2 by 20 strip. Other components keep
 * their size and are centered vertically.
 */
package com.tf.cvcalc.view.ui;

import com.tf.common.util.AbstractLayout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;

import javax.swing.AbstractButton;

public class ToolbarLayout extends AbstractLayout {
    @Override
    public void layoutContainer(Container target) {
        int ln = target.getComponentCount();
        int x = 1;

        for (int i = 0; i < ln; i++) {
            Component comp = target.getComponent(i);
            if(comp instanceof AbstractButton) {
                comp.setBounds(x, 3, 22, 22);
                x += 23;
            } else if(comp instanceof VerticalSeparator) {
                // A separator takes 7 pixels in all: 2 before the strip, 2 for the strip and 3
                // after it.
                x += 2;
                comp.setBounds(x, 4, 2, 20);
                x += 5;
            } else {
                int yPos = (target.getBounds().height - comp.getBounds().height)/2;
                // A centered offset of exactly 1 is kept; any other offset is moved one pixel
                // down. For example, a 20-pixel component in a 28-pixel bar gets (28 - 20) / 2 = 4
                // and lands at y = 5.
                comp.setLocation(new Point(x, yPos == 1 ? yPos:yPos + 1));
                x += comp.getBounds().width + 1;
            }
       }
    }
}//class ToolbarLayout
