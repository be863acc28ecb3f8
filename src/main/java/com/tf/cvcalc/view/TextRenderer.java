package com.tf.cvcalc.view;

import com.tf.cvcalc.base.format.CellFormat;
import com.tf.cvcalc.base.format.FontFormat;
import com.tf.cvcalc.base.format.FormatTable;
import com.tf.cvcalc.base.text.TextMetrics;
import com.tf.cvcalc.doc.Cell;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.font.FontRenderContext;
import java.awt.font.LineMetrics;
import java.text.BreakIterator;
import java.util.ArrayList;
import java.util.List;

/**
 * Lays out and draws the text of one cell in a rectangle: in the cell's font and colour,
 * aligned, wrapped at word boundaries when asked, with underline and strike-through drawn as
 * lines. The caller clips the Graphics to where the text may show.
 */
public class TextRenderer {

    /** The fonts that {@link #layout} looks cell formats up in. */
    private final FormatTable fonts;

    /** The rectangle that {@link #layout} lays text out in. */
    private final Rectangle bounds = new Rectangle();

    private TextMetrics metrics = new TextMetrics(0, 0);

    public TextRenderer() {
        this(new FormatTable());
    }

    /** @param fonts the fonts of the book whose cells {@link #layout} measures */
    public TextRenderer(FormatTable fonts) {
        this.fonts = fonts;
    }

    /** @return the rectangle {@link #layout} uses; the caller may change it */
    public Rectangle getBounds() {
        return bounds;
    }

    /**
     * Measures the text of the cell on one line in its font at 100 %, from the left of the
     * rectangle; {@link #getMetrics()} then tells the result.
     */
    public void layout(Cell cell, CellFormat format, Rectangle area, FontRenderContext frc) {
        Font font = fonts.getFormat(format.getFontId()).createFont(1f);
        String text = cell.getText() == null ? "" : oneLine(cell.getText());
        int width = (int) Math.ceil(font.getStringBounds(text, frc).getWidth());
        int ascent = (int) Math.ceil(font.getLineMetrics(text, frc).getAscent());
        metrics = new TextMetrics(ascent, area.x + getPadding(1f) + width);
    }

    /** @return the measures of the text that {@link #layout} laid out last */
    public TextMetrics getMetrics() {
        return metrics;
    }

    /** @return the space left and right of the text in a cell, in pixels at the zoom */
    public int getPadding(float zoom) {
        return Math.max(1, Math.round(2 * zoom));
    }

    /** @return the width of the text drawn on one line */
    public int getTextWidth(Graphics g, String text, FontFormat format, float zoom) {
        return g.getFontMetrics(drawnFont(format, zoom)).stringWidth(oneLine(text));
    }

    /**
     * Draws the text in the rectangle, whose right and bottom pixels are the gridlines.
     *
     * @param align CellFormat.ALIGN_LEFT, _CENTER, _RIGHT, _FILL or _JUSTIFY
     * @param valign one of CellFormat.VALIGN_*
     * @param wrap true to break the text into lines that fit the width
     * @param color the text colour; null for black
     */
    public void paint(Graphics g, String text, FontFormat format, Color color, int align, int valign, boolean wrap,
            Rectangle cell, float zoom) {
        Font font = format.createFont(zoom);
        Font drawn = drawnFont(format, zoom);
        FontMetrics fm = g.getFontMetrics(font);
        FontMetrics dm = g.getFontMetrics(drawn);
        int pad = getPadding(zoom);
        int inner = cell.width - 1 - 2 * pad;
        List<String> lines = new ArrayList<String>();
        // Marks the lines that end a paragraph, which justified text leaves as they are.
        List<Boolean> ends = new ArrayList<Boolean>();
        if (wrap) {
            breakLines(text, dm, inner, lines, ends);
        } else {
            lines.add(oneLine(text));
            ends.add(true);
        }

        int lineHeight = fm.getHeight();
        int total = lines.size() * lineHeight;
        int vpad = Math.max(1, Math.round(zoom));
        int top;
        if (valign == CellFormat.VALIGN_TOP || total > cell.height - 1 - 2 * vpad) {
            // Text taller than the cell shows from its start.
            top = cell.y + vpad;
        } else if (valign == CellFormat.VALIGN_CENTER) {
            top = cell.y + (cell.height - 1 - total) / 2;
        } else {
            top = cell.y + cell.height - 1 - vpad - total;
        }
        int shift = 0;
        if (format.isSuperscript()) {
            shift = -fm.getAscent() / 3;
        } else if (format.isSubscript()) {
            shift = fm.getDescent();
        }

        g.setFont(drawn);
        g.setColor(color == null ? Color.BLACK : color);
        for (int i = 0; i < lines.size(); i++) {
            String line = lines.get(i);
            int baseline = top + i * lineHeight + fm.getAscent() + shift;
            int width = dm.stringWidth(line);
            int left = cell.x + pad;
            if (align == CellFormat.ALIGN_FILL) {
                width = drawFill(g, line, dm, left, baseline, inner);
            } else if (align == CellFormat.ALIGN_JUSTIFY && !ends.get(i) && line.trim().indexOf(' ') > 0) {
                width = drawJustified(g, line.trim(), dm, left, baseline, inner);
            } else {
                if (align == CellFormat.ALIGN_RIGHT) {
                    left = cell.x + cell.width - 1 - pad - width;
                } else if (align == CellFormat.ALIGN_CENTER) {
                    left = cell.x + (cell.width - 1 - width) / 2;
                }
                g.drawString(line, left, baseline);
            }
            if (width > 0) {
                drawDecorations(g, format, drawn, line, left, baseline, width);
            }
        }
    }

    /** @return the font drawn: smaller for superscript and subscript */
    private static Font drawnFont(FontFormat format, float zoom) {
        Font font = format.createFont(zoom);
        if (format.isSuperscript() || format.isSubscript()) {
            return font.deriveFont(font.getSize2D() * 2 / 3);
        }
        return font;
    }

    /** Line breaks do not break text that is not wrapped. */
    private static String oneLine(String text) {
        return text.replace("\r\n", " ").replace('\n', ' ').replace('\r', ' ');
    }

    /** Breaks each paragraph of the text at word boundaries into lines no wider than width. */
    private static void breakLines(String text, FontMetrics fm, int width, List<String> lines, List<Boolean> ends) {
        for (String paragraph : text.replace("\r\n", "\n").replace('\r', '\n').split("\n", -1)) {
            BreakIterator words = BreakIterator.getLineInstance();
            words.setText(paragraph);
            StringBuilder line = new StringBuilder();
            int start = words.first();
            for (int end = words.next(); end != BreakIterator.DONE; start = end, end = words.next()) {
                String word = paragraph.substring(start, end);
                String joined = line + word;
                if (line.length() > 0 && fm.stringWidth(stripTrailing(joined)) > width) {
                    lines.add(stripTrailing(line.toString()));
                    ends.add(false);
                    line.setLength(0);
                }
                line.append(word);
                // A word wider than the cell is broken between characters.
                while (line.length() > 1 && fm.stringWidth(stripTrailing(line.toString())) > width) {
                    int fit = 1;
                    while (fit < line.length() && fm.stringWidth(line.substring(0, fit + 1)) <= width) {
                        fit++;
                    }
                    if (stripTrailing(line.substring(fit)).isEmpty()) {
                        break;
                    }
                    lines.add(line.substring(0, fit));
                    ends.add(false);
                    line.delete(0, fit);
                }
            }
            lines.add(stripTrailing(line.toString()));
            ends.add(true);
        }
    }

    private static String stripTrailing(String s) {
        int end = s.length();
        while (end > 0 && Character.isWhitespace(s.charAt(end - 1))) {
            end--;
        }
        return s.substring(0, end);
    }

    /** Repeats the text to fill the width, at least once. @return the width drawn */
    private static int drawFill(Graphics g, String text, FontMetrics fm, int left, int baseline, int width) {
        int one = fm.stringWidth(text);
        if (one <= 0) {
            return 0;
        }
        int count = Math.max(1, width / one);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < count; i++) {
            sb.append(text);
        }
        g.drawString(sb.toString(), left, baseline);
        return count * one;
    }

    /** Spreads the words of the line over the width. @return the width drawn */
    private static int drawJustified(Graphics g, String line, FontMetrics fm, int left, int baseline, int width) {
        String[] words = line.split(" +");
        int used = 0;
        for (String word : words) {
            used += fm.stringWidth(word);
        }
        int gaps = words.length - 1;
        int extra = Math.max(0, width - used);
        int x = left;
        for (int i = 0; i < words.length; i++) {
            g.drawString(words[i], x, baseline);
            x += fm.stringWidth(words[i]);
            if (i < gaps) {
                x += extra / gaps + (i < extra % gaps ? 1 : 0);
            }
        }
        return x - left;
    }

    private static void drawDecorations(Graphics g, FontFormat format, Font font, String line, int x, int baseline,
            int width) {
        if (format.getUnderline() == FontFormat.UNDERLINE_NONE && !format.isStrikethrough()) {
            return;
        }
        LineMetrics lm = font.getLineMetrics(line, ((Graphics2D) g).getFontRenderContext());
        int thickness = Math.max(1, Math.round(lm.getUnderlineThickness()));
        int under = baseline + Math.max(1, Math.round(lm.getUnderlineOffset()));
        if (format.getUnderline() == FontFormat.UNDERLINE_SINGLE) {
            g.fillRect(x, under, width, thickness);
        } else if (format.getUnderline() == FontFormat.UNDERLINE_DOUBLE) {
            g.fillRect(x, under, width, thickness);
            g.fillRect(x, under + 2 * thickness, width, thickness);
        }
        if (format.isStrikethrough()) {
            int strike = baseline + Math.round(lm.getStrikethroughOffset());
            g.fillRect(x, strike, width, Math.max(1, Math.round(lm.getStrikethroughThickness())));
        }
    }
}
