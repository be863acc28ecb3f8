package com.tf.common.font;

import java.awt.Font;

/**
 * Makes fonts of a size in points that need not be whole.
 */
public class FontFactory {

    /**
     * @param name a font family or logical font name, such as "Dialog"
     * @param style Font.PLAIN, BOLD, ITALIC or BOLD | ITALIC
     * @param size the size in points
     */
    public static Font createFont(String name, int style, float size) {
        return new Font(name, style, 1).deriveFont(size);
    }
}
