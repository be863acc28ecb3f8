package com.tf.common.util;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.KeyListener;

/**
 * Helpers for component trees.
 */
public class ComponentUtils {

    /** Adds the key listener to the component and to every component inside it. */
    public static void installKeyListener(Component component, KeyListener listener) {
        component.addKeyListener(listener);
        if (component instanceof Container) {
            for (Component child : ((Container) component).getComponents()) {
                installKeyListener(child, listener);
            }
        }
    }
}
