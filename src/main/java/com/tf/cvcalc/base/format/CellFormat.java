package com.tf.cvcalc.base.format;

/**
 * How a cell is formatted: its font, fill, borders and text alignment. Formats are shared:
 * a reader makes one instance per distinct style and gives it to every cell of that style.
 * Colours are indexes into the book's {@link ColorTable}, -1 meaning none or automatic; the
 * font is an index into the book's {@link FormatTable}.
 */
public class CellFormat implements Cloneable {

    /** Horizontal alignment: text left, numbers right, booleans and errors centred. */
    public static final int ALIGN_GENERAL = 0;

    public static final int ALIGN_LEFT = 1;

    public static final int ALIGN_CENTER = 2;

    public static final int ALIGN_RIGHT = 3;

    /** Horizontal alignment: the text is repeated to fill the cell. */
    public static final int ALIGN_FILL = 4;

    /** Horizontal alignment: wrapped lines are spread over the cell width. */
    public static final int ALIGN_JUSTIFY = 5;

    /** Horizontal alignment: centred over the empty cells to the right with the same alignment. */
    public static final int ALIGN_CENTER_ACROSS = 6;

    public static final int VALIGN_TOP = 0;

    public static final int VALIGN_CENTER = 1;

    public static final int VALIGN_BOTTOM = 2;

    /*
     * Border codes, one per line style a file can give. getLineStyle and getLineWeight of
     * BorderPainter split them into a pattern and a width.
     */
    public static final byte BORDER_NONE = 0;

    public static final byte BORDER_THIN = 1;

    public static final byte BORDER_MEDIUM = 2;

    public static final byte BORDER_DASHED = 3;

    public static final byte BORDER_DOTTED = 4;

    public static final byte BORDER_THICK = 5;

    public static final byte BORDER_DOUBLE = 6;

    public static final byte BORDER_HAIR = 7;

    public static final byte BORDER_MEDIUM_DASHED = 8;

    public static final byte BORDER_DASH_DOT = 9;

    public static final byte BORDER_MEDIUM_DASH_DOT = 10;

    public static final byte BORDER_DASH_DOT_DOT = 11;

    public static final byte BORDER_MEDIUM_DASH_DOT_DOT = 12;

    public static final byte BORDER_SLANTED_DASH_DOT = 13;

    private int fontId;

    private int fillColor = -1;

    private byte leftBorder;

    private byte rightBorder;

    private byte topBorder;

    private byte bottomBorder;

    private int leftBorderColor = -1;

    private int rightBorderColor = -1;

    private int topBorderColor = -1;

    private int bottomBorderColor = -1;

    private int horizontalAlignment = ALIGN_GENERAL;

    private int verticalAlignment = VALIGN_BOTTOM;

    private boolean wrapText;

    private boolean locked = true;

    /** @return false: the viewer reads no format that hides a cell's content */
    public boolean isHidden() {
        return false;
    }

    /** @return 0: the viewer reads no special kinds of number format */
    public int getFormatType() {
        return 0;
    }

    /** @return true when the cell cannot change while its sheet is protected */
    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    /** @return a format like this one, to change without changing the cells that share this */
    public CellFormat copy() {
        try {
            return (CellFormat) clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    /** @return the index of the font in the book's FormatTable */
    public int getFontId() {
        return fontId;
    }

    public void setFontId(int fontId) {
        this.fontId = fontId;
    }

    /** @return the palette index of the fill, -1 for none */
    public int getFillColor() {
        return fillColor;
    }

    public void setFillColor(int fillColor) {
        this.fillColor = fillColor;
    }

    public byte getLeftBorder() {
        return leftBorder;
    }

    public byte getRightBorder() {
        return rightBorder;
    }

    public byte getTopBorder() {
        return topBorder;
    }

    public byte getBottomBorder() {
        return bottomBorder;
    }

    /** Sets the border codes (BORDER_*) of the four sides. */
    public void setBorders(byte left, byte right, byte top, byte bottom) {
        leftBorder = left;
        rightBorder = right;
        topBorder = top;
        bottomBorder = bottom;
    }

    public int getLeftBorderColor() {
        return leftBorderColor;
    }

    public int getRightBorderColor() {
        return rightBorderColor;
    }

    public int getTopBorderColor() {
        return topBorderColor;
    }

    public int getBottomBorderColor() {
        return bottomBorderColor;
    }

    /** Sets the palette indexes of the four borders' colours, -1 for automatic. */
    public void setBorderColors(int left, int right, int top, int bottom) {
        leftBorderColor = left;
        rightBorderColor = right;
        topBorderColor = top;
        bottomBorderColor = bottom;
    }

    /** @return true when any side has a border */
    public boolean hasBorders() {
        return leftBorder != BORDER_NONE || rightBorder != BORDER_NONE || topBorder != BORDER_NONE
                || bottomBorder != BORDER_NONE;
    }

    /** @return one of the ALIGN_* values */
    public int getHorizontalAlignment() {
        return horizontalAlignment;
    }

    public void setHorizontalAlignment(int horizontalAlignment) {
        this.horizontalAlignment = horizontalAlignment;
    }

    /** @return one of the VALIGN_* values */
    public int getVerticalAlignment() {
        return verticalAlignment;
    }

    public void setVerticalAlignment(int verticalAlignment) {
        this.verticalAlignment = verticalAlignment;
    }

    public boolean isWrapText() {
        return wrapText;
    }

    public void setWrapText(boolean wrapText) {
        this.wrapText = wrapText;
    }
}
