package com.tf.common.util;

import java.awt.Component;
import java.awt.Window;

/**
 * Places windows.
 */
public class WindowUtils {

    /** Centres the window over the component, or on the screen when it is null. */
    public static void centerOn(Window window, Component over) {
        window.setLocationRelativeTo(over);
    }
}
