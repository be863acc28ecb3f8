/*
 * Holds one painted piece of a header or footer line: its text, format, font, flags and pixel
 * width.
 */
package com.tf.cvcalc.view.print;

import com.tf.cvcalc.base.format.FontFormat;

import java.awt.Font;

class TextSegment implements Cloneable {
    String text;
    FontFormat format;
    Font font;
    int flags;
    int width;
    private final TextLayout owner;

    TextSegment(TextLayout owner) {
        this.owner = owner;
    }
}
