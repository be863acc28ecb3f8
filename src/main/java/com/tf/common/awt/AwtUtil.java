/*
 * Gives static access to the default AWT toolkit's system clipboard and screen size, asking the
 * toolkit on each call.
 */
package com.tf.common.awt;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;

/**
 * The screen and the system clipboard.
 */
public class AwtUtil {

    public static Clipboard getClipboard() {
        return Toolkit.getDefaultToolkit().getSystemClipboard();
    }

    public static Dimension getScreenSize() {
        return Toolkit.getDefaultToolkit().getScreenSize();
    }
}
