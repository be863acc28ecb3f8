package com.tf.cvcalc.base.format;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.util.Objects;

/**
 * A font of a book: its name, size in points, style and colour. Underline and strike-through
 * are not part of the AWT font made from it; the painter draws them as lines.
 */
public class FontFormat {

    public static final int UNDERLINE_NONE = 0;

    public static final int UNDERLINE_SINGLE = 1;

    public static final int UNDERLINE_DOUBLE = 2;

    /** Measures fonts where no Graphics is at hand. */
    private static final Graphics2D SCRATCH;

    static {
        SCRATCH = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).createGraphics();
        SCRATCH.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
    }

    private final String name;

    private final float size;

    private final boolean bold;

    private final boolean italic;

    private final int underline;

    private final boolean strikethrough;

    private final boolean superscript;

    private final boolean subscript;

    private final int color;

    private transient Font font;

    private transient float fontZoom;

    /**
     * @param size the size in points
     * @param underline one of the UNDERLINE_* values
     * @param color the palette index of the colour, -1 for automatic
     */
    public FontFormat(String name, float size, boolean bold, boolean italic, int underline, boolean strikethrough,
            boolean superscript, boolean subscript, int color) {
        this.name = name;
        this.size = size;
        this.bold = bold;
        this.italic = italic;
        this.underline = underline;
        this.strikethrough = strikethrough;
        this.superscript = superscript;
        this.subscript = subscript;
        this.color = color;
    }

    public String getName() {
        return name;
    }

    /** @return the size in points */
    public float getSize() {
        return size;
    }

    public boolean isBold() {
        return bold;
    }

    public boolean isItalic() {
        return italic;
    }

    /** @return one of the UNDERLINE_* values */
    public int getUnderline() {
        return underline;
    }

    public boolean isStrikethrough() {
        return strikethrough;
    }

    public boolean isSuperscript() {
        return superscript;
    }

    public boolean isSubscript() {
        return subscript;
    }

    /** @return the palette index of the colour, -1 for automatic */
    public int getColor() {
        return color;
    }

    /** @return the font at the zoom: points * 96 / 72 * zoom pixels high, bold and italic applied */
    public synchronized Font createFont(float zoom) {
        if (font == null || fontZoom != zoom) {
            int style = (bold ? Font.BOLD : 0) | (italic ? Font.ITALIC : 0);
            font = new Font(name, style, 1).deriveFont(size * 96f / 72f * zoom);
            fontZoom = zoom;
        }
        return font;
    }

    public FontMetrics getFontMetrics(float zoom) {
        Font f = createFont(zoom);
        synchronized (SCRATCH) {
            return SCRATCH.getFontMetrics(f);
        }
    }

    public boolean equals(Object o) {
        if (!(o instanceof FontFormat)) {
            return false;
        }
        FontFormat f = (FontFormat) o;
        return name.equals(f.name) && size == f.size && bold == f.bold && italic == f.italic
                && underline == f.underline && strikethrough == f.strikethrough && superscript == f.superscript
                && subscript == f.subscript && color == f.color;
    }

    public int hashCode() {
        return Objects.hash(name, size, bold, italic, underline, strikethrough, superscript, subscript, color);
    }
}
