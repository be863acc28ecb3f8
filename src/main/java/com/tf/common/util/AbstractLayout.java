package com.tf.common.util;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Rectangle;

/**
 * Layout manager whose subclasses only place the components; the sizes are those of the
 * placed components.
 */
public abstract class AbstractLayout implements LayoutManager {

    public void addLayoutComponent(String name, Component comp) {
    }

    public void removeLayoutComponent(Component comp) {
    }

    /** The size that holds every component where layoutContainer puts it. */
    public Dimension preferredLayoutSize(Container parent) {
        layoutContainer(parent);
        Rectangle all = new Rectangle();
        for (int i = 0; i < parent.getComponentCount(); i++) {
            all = all.union(parent.getComponent(i).getBounds());
        }
        Insets insets = parent.getInsets();
        return new Dimension(all.x + all.width + insets.left + insets.right + 1,
                all.y + all.height + insets.top + insets.bottom + 3);
    }

    public Dimension minimumLayoutSize(Container parent) {
        return preferredLayoutSize(parent);
    }
}
