/*
 * Builds one line of header or footer text for TextLayout. fitRun measures a run and keeps its
 * format, zoomed font, resolved text, metrics and pixel width as scratch state. TextLayout then
 * reads that state through the getters to add a single segment or to wrap the text over new lines,
 * so fitRun must run before those getters. The line's width is the sum of its segment widths, and
 * its height is the tallest font among them.
 */
package com.tf.cvcalc.view.print;

import com.tf.cvcalc.base.format.FontFormat;
import com.tf.cvcalc.doc.TextRun;

import java.awt.Font;
import java.awt.FontMetrics;
import java.util.Vector;

class LineLayout {
    private Vector runs;
    private int width;
    private int height;
    private transient int textWidth;
    private transient FontMetrics metrics;
    private transient Font font;
    private transient byte flags;
    private transient String text;
    private transient FontFormat format;
    private final TextLayout owner;

    LineLayout(TextLayout owner) {
        this.owner = owner;
        this.runs = new Vector();
        this.width = 0;
        this.height = 0;
        this.textWidth = 0;
        this.metrics = null;
        this.font = null;
        this.flags = 0;
        this.text = "";
        this.format = null;
    }

    /**
     * String values are used as they are. The page-number and page-count markers take the owner's
     * current numbers, and any other value is formatted by TextRun against the owner's workbook.
     */
    private final String resolveText(TextRun run) {
        Object reference = run.getValue();
        String retval;
        if (reference instanceof String) {
            retval = reference.toString();
        } else if (reference.equals(TextRun.PAGE_NUMBER)) {
            retval = String.valueOf(this.owner.getPageNumber());
        } else if (reference.equals(TextRun.PAGE_COUNT)) {
            retval = String.valueOf(this.owner.getPageCount());
        } else {
            retval = TextRun.format(TextLayout.getDocument(owner), run, true);
        }

        return retval;
    }

    /**
     * The font is sized by the preview's effective zoom. For example, with 100 pixels already
     * used, text 30 wide and docWidth 120, 130 exceeds 120, so this returns false and the caller
     * wraps the run.
     */
    public final boolean fitRun(TextRun run, int docWidth) {
        this.format = TextLayout.getFormatCache(this.owner).getFormat(run.getFormatIndex());
        this.font = this.format.createFont((float) TextLayout.getPreview(this.owner).getEffectiveZoom());
        this.text = this.resolveText(run);
        this.metrics = TextLayout.getPreview(this.owner).getFontMetrics(this.font);
        this.textWidth = this.metrics.stringWidth(this.text);
        return docWidth >= this.width + this.textWidth;
    }

    public final void addSegment(String text, byte flags, int width, FontFormat format, Font font, FontMetrics metrics) {
        TextSegment seg = new TextSegment(this.owner);
        seg.text = text;
        seg.format = format;
        seg.font = font;
        seg.flags = flags;
        seg.width = width;
        this.runs.addElement(seg);
        this.width += width;
        // Mixed fonts make the line as tall as its tallest segment: segments with heights 14 and
        // 18 leave height at 18.
        if (this.height < metrics.getHeight()) {
            this.height = metrics.getHeight();
        }

    }

    public final int getWidth() {
        return this.width;
    }

    public final int getHeight() {
        return this.height;
    }

    public final int getTextWidth() {
        return this.textWidth;
    }

    public final FontFormat getFormat() {
        return this.format;
    }

    public final Font getFont() {
        return this.font;
    }

    public final FontMetrics getMetrics() {
        return this.metrics;
    }

    public final byte getFlags() {
        return this.flags;
    }

    public final String getText() {
        return this.text;
    }

    public final TextSegment getSegment(int i) {
        return (TextSegment) this.runs.elementAt(i);
    }

    public final int getSegmentCount() {
        return this.runs.size();
    }
}
