package com.tf.cvcalc.base.text;

/**
 * The measures of a text laid out in a cell: the ascent of its font, and how far it reaches.
 */
public class TextMetrics {

    private final int ascent;

    private final int width;

    /**
     * @param ascent the ascent of the font, in pixels
     * @param width how far the text reaches from the left of the sheet, in pixels
     */
    public TextMetrics(int ascent, int width) {
        this.ascent = ascent;
        this.width = width;
    }

    public int getAscent() {
        return ascent;
    }

    /** @return how far the text reaches from the left of the sheet: its cell's left plus its width */
    public int getWidth() {
        return width;
    }
}
