package com.tf.common.control.impl;

import java.awt.Component;
import java.awt.Window;

/**
 * Stand-in for the browser host of an applet: there the host kept a helper window open while a
 * local file was read. The viewer runs as a program, so there is no such window.
 */
public class AppletFileDialogFactory {

    /** @return the helper window of an applet host; null, as there is no host */
    public static Window getDialogWindow(Component owner) {
        return null;
    }

    public static void closeDialogWindow(Window window) {
        window.dispose();
    }
}
