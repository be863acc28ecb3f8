package com.tf.cvcalc.doc;

import com.tf.cvcalc.base.util.ScaleUtil;
import com.tf.cvcalc.base.util.UnitConverter;

import java.awt.Dimension;
import java.awt.Rectangle;

/**
 * How a sheet prints: the paper and its orientation, the scale or the pages to fit on, the
 * margins in millimetres, centring, gridlines, the page order, the header and footer, the print
 * titles and the print area. Sizes on the page are in the sheet's pixels, 96 to the inch.
 */
public class PageSettings {

    /** The paper sizes offered, in the order the page setup lists them. */
    public static final PaperSize[] PAPER_SIZES = {
        new PaperSize("Letter (8.5 x 11 in)", 612, 792, 1),
        new PaperSize("Legal (8.5 x 14 in)", 612, 1008, 5),
        new PaperSize("Executive (7.25 x 10.5 in)", 522, 756, 7),
        new PaperSize("Tabloid (11 x 17 in)", 792, 1224, 3),
        new PaperSize("A3 (297 x 420 mm)", 842, 1191, 8),
        new PaperSize("A4 (210 x 297 mm)", 595, 842, 9),
        new PaperSize("A5 (148 x 210 mm)", 420, 595, 11),
        new PaperSize("B4 (257 x 364 mm)", 729, 1032, 12),
        new PaperSize("B5 (182 x 257 mm)", 516, 729, 13),
        new PaperSize("Envelope #10 (4.125 x 9.5 in)", 297, 684, 20),
        new PaperSize("Envelope DL (110 x 220 mm)", 312, 624, 27),
    };

    /** How far the texts of the header and footer keep from the sides of the page, in millimetres. */
    public static final double TEXT_MARGIN = 17.8;

    private boolean landscape;

    private int scale = 100;

    private boolean fitToPage;

    private short fitWidth = 1;

    private short fitHeight = 1;

    private int paperSize = indexOfCode(9);

    private double leftMargin = 17.8;

    private double rightMargin = 17.8;

    private double topMargin = 19.1;

    private double bottomMargin = 19.1;

    private double headerMargin = 7.6;

    private double footerMargin = 7.6;

    private boolean horizontallyCentered;

    private boolean verticallyCentered;

    private boolean printGridlines;

    private boolean printOverFirst;

    private HeaderFooter header;

    private HeaderFooter footer;

    private CellBounds printTitleRows;

    private CellBounds printTitleColumns;

    private PageItemList printArea;

    private boolean rowBelow;

    private boolean colToRight;

    private boolean dirty;

    /** @return the index in {@link #PAPER_SIZES} of the paper with that number of workbook files, or -1 */
    public static int indexOfCode(int code) {
        for (int i = 0; i < PAPER_SIZES.length; i++) {
            if (PAPER_SIZES[i].getCode() == code) {
                return i;
            }
        }
        return -1;
    }

    /** @return the page, turned for landscape, in pixels */
    public Dimension getPageSize() {
        PaperSize paper = PAPER_SIZES[paperSize];
        int width = (int) Math.round(paper.getWidth() * ScaleUtil.getScale(false));
        int height = (int) Math.round(paper.getHeight() * ScaleUtil.getScale(true));
        return landscape ? new Dimension(height, width) : new Dimension(width, height);
    }

    /**
     * @return the part of the page within the margins, in pixels from its top-left corner; at
     *         least one pixel wide and high, however wide the margins
     */
    public Rectangle getPrintableArea() {
        Dimension page = getPageSize();
        int x = UnitConverter.toPixels(leftMargin, false);
        int y = UnitConverter.toPixels(topMargin, true);
        int width = page.width - x - UnitConverter.toPixels(rightMargin, false);
        int height = page.height - y - UnitConverter.toPixels(bottomMargin, true);
        return new Rectangle(x, y, Math.max(1, width), Math.max(1, height));
    }

    /** @return the size of the printable area */
    public Dimension getPrintableSize() {
        return getPrintableArea().getSize();
    }

    public int getPrintableWidth() {
        return getPrintableArea().width;
    }

    public int getPrintableHeight() {
        return getPrintableArea().height;
    }

    public boolean isLandscape() {
        return landscape;
    }

    public void setLandscape(boolean landscape) {
        this.landscape = landscape;
    }

    /** @return the scale in percent */
    public int getScale() {
        return scale;
    }

    /** @param scale the scale in percent */
    public void setScale(int scale) {
        this.scale = scale;
    }

    /** @return true to fit the sheet on {@link #getFitWidth()} by {@link #getFitHeight()} pages */
    public boolean isFitToPage() {
        return fitToPage;
    }

    public void setFitToPage(boolean fitToPage) {
        this.fitToPage = fitToPage;
    }

    /** @return the pages wide to fit on; 0 or less for as many as needed */
    public short getFitWidth() {
        return fitWidth;
    }

    public void setFitWidth(short fitWidth) {
        this.fitWidth = fitWidth;
    }

    /** @return the pages tall to fit on; 0 or less for as many as needed */
    public short getFitHeight() {
        return fitHeight;
    }

    public void setFitHeight(short fitHeight) {
        this.fitHeight = fitHeight;
    }

    /** @return the index of the paper in {@link #PAPER_SIZES} */
    public int getPaperSize() {
        return paperSize;
    }

    /** @param index an index in {@link #PAPER_SIZES}; any other value is ignored */
    public void setPaperSize(short index) {
        if (index >= 0 && index < PAPER_SIZES.length) {
            paperSize = index;
        }
    }

    /** @return the left margin in millimetres */
    public double getLeftMargin() {
        return leftMargin;
    }

    public void setLeftMargin(double leftMargin) {
        this.leftMargin = leftMargin;
    }

    public double getRightMargin() {
        return rightMargin;
    }

    public void setRightMargin(double rightMargin) {
        this.rightMargin = rightMargin;
    }

    public double getTopMargin() {
        return topMargin;
    }

    public void setTopMargin(double topMargin) {
        this.topMargin = topMargin;
    }

    public double getBottomMargin() {
        return bottomMargin;
    }

    public void setBottomMargin(double bottomMargin) {
        this.bottomMargin = bottomMargin;
    }

    /** @return how far the header lies from the top of the page, in millimetres */
    public double getHeaderMargin() {
        return headerMargin;
    }

    public void setHeaderMargin(double headerMargin) {
        this.headerMargin = headerMargin;
    }

    /** @return how far the footer lies from the bottom of the page, in millimetres */
    public double getFooterMargin() {
        return footerMargin;
    }

    public void setFooterMargin(double footerMargin) {
        this.footerMargin = footerMargin;
    }

    public boolean isHorizontallyCentered() {
        return horizontallyCentered;
    }

    public void setHorizontallyCentered(boolean horizontallyCentered) {
        this.horizontallyCentered = horizontallyCentered;
    }

    public boolean isVerticallyCentered() {
        return verticallyCentered;
    }

    public void setVerticallyCentered(boolean verticallyCentered) {
        this.verticallyCentered = verticallyCentered;
    }

    public boolean isPrintGridlines() {
        return printGridlines;
    }

    public void setPrintGridlines(boolean printGridlines) {
        this.printGridlines = printGridlines;
    }

    /** @return true to number the pages across, then down; false for down, then across */
    public boolean isPrintOverFirst() {
        return printOverFirst;
    }

    public void setPrintOverFirst(boolean printOverFirst) {
        this.printOverFirst = printOverFirst;
    }

    /** @return the header, or null for none */
    public HeaderFooter getHeader() {
        return header;
    }

    public void setHeader(HeaderFooter header) {
        this.header = header;
    }

    /** @return the footer, or null for none */
    public HeaderFooter getFooter() {
        return footer;
    }

    public void setFooter(HeaderFooter footer) {
        this.footer = footer;
    }

    /** @return the rows printed at the top of each page, whole rows, or null for none */
    public CellBounds getPrintTitleRows() {
        return printTitleRows;
    }

    public void setPrintTitleRows(CellBounds printTitleRows) {
        this.printTitleRows = printTitleRows;
    }

    /** @return the columns printed at the left of each page, whole columns, or null for none */
    public CellBounds getPrintTitleColumns() {
        return printTitleColumns;
    }

    public void setPrintTitleColumns(CellBounds printTitleColumns) {
        this.printTitleColumns = printTitleColumns;
    }

    /** @return the areas that print, or null to print the used part of the sheet */
    public PageItemList getPrintArea() {
        return printArea;
    }

    public void setPrintArea(PageItemList printArea) {
        this.printArea = printArea;
    }

    /** @return true: the preview never shows a page larger than it prints */
    public boolean isShrinkOnly() {
        return true;
    }

    /** @return false: no frame is printed around the page */
    public boolean isBorderVisible() {
        return false;
    }

    /** @return true when a new page break goes below the active cell, false for above it */
    public boolean isRowBelow() {
        return rowBelow;
    }

    public void setRowBelow(boolean rowBelow) {
        this.rowBelow = rowBelow;
    }

    /** @return true when a new page break goes right of the active cell, false for left of it */
    public boolean isColToRight() {
        return colToRight;
    }

    public void setColToRight(boolean colToRight) {
        this.colToRight = colToRight;
    }

    /** @return true after the settings changed, until the grid laid out its page breaks again */
    public boolean isDirty() {
        return dirty;
    }

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }
}
