package com.tf.cvcalc.base.format;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;

/**
 * Draws cell borders. A border code of {@link CellFormat} is split into a line style (solid,
 * dashed, dotted, double, ...) and a line weight (thin, medium, thick); lines are horizontal or
 * vertical and drawn centred on the given coordinates.
 */
public final class BorderPainter {

    public static final byte STYLE_NONE = 0;

    public static final byte STYLE_SOLID = 1;

    public static final byte STYLE_DASHED = 2;

    public static final byte STYLE_DOTTED = 3;

    public static final byte STYLE_DOUBLE = 4;

    public static final byte STYLE_HAIR = 5;

    public static final byte STYLE_DASH_DOT = 6;

    public static final byte STYLE_DASH_DOT_DOT = 7;

    public static final byte STYLE_SLANTED_DASH_DOT = 8;

    public static final byte WEIGHT_NONE = 0;

    public static final byte WEIGHT_THIN = 1;

    public static final byte WEIGHT_MEDIUM = 2;

    public static final byte WEIGHT_THICK = 3;

    private BorderPainter() {
    }

    /** @return the STYLE_* value of a border code of CellFormat */
    public static byte getLineStyle(byte border) {
        switch (border) {
        case CellFormat.BORDER_THIN:
        case CellFormat.BORDER_MEDIUM:
        case CellFormat.BORDER_THICK:
            return STYLE_SOLID;
        case CellFormat.BORDER_DASHED:
        case CellFormat.BORDER_MEDIUM_DASHED:
            return STYLE_DASHED;
        case CellFormat.BORDER_DOTTED:
            return STYLE_DOTTED;
        case CellFormat.BORDER_DOUBLE:
            return STYLE_DOUBLE;
        case CellFormat.BORDER_HAIR:
            return STYLE_HAIR;
        case CellFormat.BORDER_DASH_DOT:
        case CellFormat.BORDER_MEDIUM_DASH_DOT:
            return STYLE_DASH_DOT;
        case CellFormat.BORDER_DASH_DOT_DOT:
        case CellFormat.BORDER_MEDIUM_DASH_DOT_DOT:
            return STYLE_DASH_DOT_DOT;
        case CellFormat.BORDER_SLANTED_DASH_DOT:
            return STYLE_SLANTED_DASH_DOT;
        default:
            return STYLE_NONE;
        }
    }

    /** @return the WEIGHT_* value of a border code of CellFormat: its width in pixels */
    public static byte getLineWeight(byte border) {
        switch (border) {
        case CellFormat.BORDER_NONE:
            return WEIGHT_NONE;
        case CellFormat.BORDER_MEDIUM:
        case CellFormat.BORDER_MEDIUM_DASHED:
        case CellFormat.BORDER_MEDIUM_DASH_DOT:
        case CellFormat.BORDER_MEDIUM_DASH_DOT_DOT:
        case CellFormat.BORDER_SLANTED_DASH_DOT:
            return WEIGHT_MEDIUM;
        case CellFormat.BORDER_THICK:
        case CellFormat.BORDER_DOUBLE:
            return WEIGHT_THICK;
        default:
            return WEIGHT_THIN;
        }
    }

    /**
     * Draws a line of any style from (x1, y1) to (x2, y2), both ends included.
     *
     * @param c the colour; null for automatic, which is black
     */
    public static void drawPatternLine(Graphics g, byte style, byte weight, Color c, int x1, int y1, int x2, int y2) {
        if (style == STYLE_NONE || weight == WEIGHT_NONE) {
            return;
        }
        g.setColor(c == null ? Color.BLACK : c);
        boolean horizontal = y1 == y2;
        int from = horizontal ? Math.min(x1, x2) : Math.min(y1, y2);
        int to = horizontal ? Math.max(x1, x2) : Math.max(y1, y2);
        int at = horizontal ? y1 : x1;
        if (style == STYLE_DOUBLE) {
            // Two thin lines two pixels apart.
            strip(g, horizontal, from, to, at - 1, 1, null);
            strip(g, horizontal, from, to, at + 1, 1, null);
            return;
        }
        int width = style == STYLE_HAIR ? 1 : Math.max(1, weight);
        strip(g, horizontal, from, to, at - (width - 1) / 2, width, dashes(style, weight));
    }

    /**
     * Draws a line as {@link #drawPatternLine} does, with the weight first, and keeps it within
     * clip.
     *
     * @param clip the area the line may cover, in the coordinates of g; null for no limit
     */
    public static void drawLine(Graphics g, byte weight, byte style, Color c, Rectangle clip, int x1, int y1, int x2,
            int y2) {
        if (clip == null) {
            drawPatternLine(g, style, weight, c, x1, y1, x2, y2);
            return;
        }
        Graphics cg = g.create();
        try {
            cg.clipRect(clip.x, clip.y, clip.width, clip.height);
            drawPatternLine(cg, style, weight, c, x1, y1, x2, y2);
        } finally {
            cg.dispose();
        }
    }

    /** @return the lengths of the dashes and gaps of a style, or null for a solid line */
    private static int[] dashes(byte style, byte weight) {
        boolean medium = weight >= WEIGHT_MEDIUM;
        switch (style) {
        case STYLE_DASHED:
            return medium ? new int[] { 9, 3 } : new int[] { 3, 1 };
        case STYLE_DOTTED:
            return new int[] { 2, 2 };
        case STYLE_HAIR:
            return new int[] { 1, 1 };
        case STYLE_DASH_DOT:
            return medium ? new int[] { 9, 3, 3, 3 } : new int[] { 6, 2, 2, 2 };
        case STYLE_DASH_DOT_DOT:
            return medium ? new int[] { 9, 3, 3, 3, 3, 3 } : new int[] { 6, 2, 2, 2, 2, 2 };
        case STYLE_SLANTED_DASH_DOT:
            return new int[] { 9, 1, 3, 1 };
        default:
            return null;
        }
    }

    /**
     * Fills a strip from..to along the line, width pixels across starting at across, leaving the
     * gaps of the dash pattern.
     */
    private static void strip(Graphics g, boolean horizontal, int from, int to, int across, int width, int[] dashes) {
        if (dashes == null) {
            fill(g, horizontal, from, to - from + 1, across, width);
            return;
        }
        int pos = from;
        for (int i = 0; pos <= to; i = (i + 1) % dashes.length) {
            int len = Math.min(dashes[i], to - pos + 1);
            if (i % 2 == 0) {
                fill(g, horizontal, pos, len, across, width);
            }
            pos += dashes[i];
        }
    }

    private static void fill(Graphics g, boolean horizontal, int along, int length, int across, int width) {
        if (horizontal) {
            g.fillRect(along, across, length, width);
        } else {
            g.fillRect(across, along, width, length);
        }
    }
}
