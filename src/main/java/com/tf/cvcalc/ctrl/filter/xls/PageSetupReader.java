/*
 * Copies how a sheet prints from the POI sheet into the book sheet's PageSettings in one static
 * pass. read first sets orientation, scale, fitting, paper, margins, centring, gridlines, header
 * and footer, then print titles, print area and manual breaks. A setting is left as it was where
 * the file gives no usable value. The sheet must already belong to its book, because header and
 * footer parsing uses the workbook's format table.
 */
package com.tf.cvcalc.ctrl.filter.xls;

import com.tf.cvcalc.doc.CellBounds;
import com.tf.cvcalc.doc.HeaderFooter;
import com.tf.cvcalc.doc.PageItemList;
import com.tf.cvcalc.doc.PageSettings;

import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.ss.SpreadsheetVersion;
import org.apache.poi.ss.usermodel.PageMargin;
import org.apache.poi.ss.usermodel.PrintSetup;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.util.AreaReference;
import org.apache.poi.ss.util.CellRangeAddress;

/**
 * Reads how a sheet of an Excel workbook prints: its page setup, margins, header and footer,
 * print titles, print area and manual page breaks.
 */
class PageSetupReader {

    /**
     * Everything is static, so instances are never made.
     */
    private PageSetupReader() {
    }

    /**
     * @param poiSheet the sheet of the file
     * @param sheet the sheet read from it, already in its book
     * @param fileName the name of the file, which a header may print
     */
    static void read(Sheet poiSheet, com.tf.cvcalc.doc.Sheet sheet, String fileName) {
        PageSettings settings = sheet.getPageSettings();
        PrintSetup setup = poiSheet.getPrintSetup();
        // When the file sets no orientation, the sheet keeps the orientation it already has.
        if (!setup.getNoOrientation()) {
            settings.setLandscape(setup.getLandscape());
        }
        // A scale outside 10 to 400 is ignored, and the sheet keeps its current scale.
        if (setup.getScale() >= 10 && setup.getScale() <= 400) {
            settings.setScale(setup.getScale());
        }
        settings.setFitToPage(poiSheet.getFitToPage());
        settings.setFitWidth(setup.getFitWidth());
        settings.setFitHeight(setup.getFitHeight());
        // indexOfCode gives a negative index for a POI paper code that PageSettings does not know,
        // and then the paper size is left unchanged.
        int paper = PageSettings.indexOfCode(setup.getPaperSize());
        if (paper >= 0) {
            settings.setPaperSize((short) paper);
        }
        settings.setPrintOverFirst(setup.getLeftToRight());
        // POI gives margins in inches; each one is stored in millimetres, rounded to a tenth by
        // millimetres.
        settings.setLeftMargin(millimetres(poiSheet.getMargin(PageMargin.LEFT)));
        settings.setRightMargin(millimetres(poiSheet.getMargin(PageMargin.RIGHT)));
        settings.setTopMargin(millimetres(poiSheet.getMargin(PageMargin.TOP)));
        settings.setBottomMargin(millimetres(poiSheet.getMargin(PageMargin.BOTTOM)));
        settings.setHeaderMargin(millimetres(poiSheet.getMargin(PageMargin.HEADER)));
        settings.setFooterMargin(millimetres(poiSheet.getMargin(PageMargin.FOOTER)));
        settings.setHorizontallyCentered(poiSheet.getHorizontallyCenter());
        settings.setVerticallyCentered(poiSheet.getVerticallyCenter());
        settings.setPrintGridlines(poiSheet.isPrintGridlines());
        settings.setHeader(headerFooter(poiSheet.getHeader(), sheet, fileName));
        settings.setFooter(headerFooter(poiSheet.getFooter(), sheet, fileName));

        CellRangeAddress rows = poiSheet.getRepeatingRows();
        if (rows != null && rows.getFirstRow() >= 0) {
            // Repeated rows span every column; the last row is clamped to the sheet's limit.
            settings.setPrintTitleRows(new CellBounds(rows.getFirstRow(), 0, Math.min(rows.getLastRow(),
                    com.tf.cvcalc.doc.Sheet.MAX_ROWS - 1), com.tf.cvcalc.doc.Sheet.MAX_COLUMNS - 1));
        }
        CellRangeAddress columns = poiSheet.getRepeatingColumns();
        if (columns != null && columns.getFirstColumn() >= 0) {
            // Repeated columns span every row, with the last column clamped in the same way.
            settings.setPrintTitleColumns(new CellBounds(0, columns.getFirstColumn(), com.tf.cvcalc.doc.Sheet.MAX_ROWS - 1,
                    Math.min(columns.getLastColumn(), com.tf.cvcalc.doc.Sheet.MAX_COLUMNS - 1)));
        }
        settings.setPrintArea(printArea(poiSheet));

        // An .xls gives the first row (column) after a break, an .xlsx the last one before it.
        int shift = poiSheet instanceof HSSFSheet ? 1 : 0;
        // The shifted index must lie below the last row (column), so a break is never set on the
        // sheet's final row or column. createRow gives even an empty row a format that can hold
        // the break.
        for (int row : poiSheet.getRowBreaks()) {
            if (row - shift >= 0 && row - shift < com.tf.cvcalc.doc.Sheet.MAX_ROWS - 1) {
                sheet.createRow(row - shift).getFormat().setBreak(true);
            }
        }
        for (int col : poiSheet.getColumnBreaks()) {
            if (col - shift >= 0 && col - shift < com.tf.cvcalc.doc.Sheet.MAX_COLUMNS - 1) {
                sheet.getColumns().setBreak(col - shift, true);
            }
        }
    }

    /** @return inches in millimetres, to a tenth */
    private static double millimetres(double inches) {
        // For example, 0.75 in becomes 190.5, which rounds to 191, giving 19.1 mm.
        return Math.round(inches * 254) / 10.0;
    }

    private static HeaderFooter headerFooter(org.apache.poi.ss.usermodel.HeaderFooter part,
            com.tf.cvcalc.doc.Sheet sheet, String fileName) {
        // A missing part, or one whose three sections are all null or empty, yields null rather
        // than an empty header or footer.
        if (part == null) {
            return null;
        }
        String left = part.getLeft();
        String center = part.getCenter();
        String right = part.getRight();
        if (isEmpty(left) && isEmpty(center) && isEmpty(right)) {
            return null;
        }
        // The three sections are joined into one &L…&C…&R code string, with null sections written
        // as empty, so HeaderFooter.parse can read them with the sheet name and file name.
        String codes = "&L" + (left == null ? "" : left) + "&C" + (center == null ? "" : center) + "&R"
                + (right == null ? "" : right);
        return HeaderFooter.parse(codes, sheet.getWorkbook().getFormatTable(), sheet.getName(), fileName);
    }

    private static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }

    /** @return the areas of the sheet's print area, or null when it has none */
    private static PageItemList printArea(Sheet poiSheet) {
        // The workbook keeps print areas by sheet index, so the sheet's position is looked up
        // first.
        int index = poiSheet.getWorkbook().getSheetIndex(poiSheet);
        String reference = poiSheet.getWorkbook().getPrintArea(index);
        if (reference == null || reference.isEmpty()) {
            return null;
        }
        PageItemList areas = new PageItemList();
        try {
            // generateContiguous splits a reference that lists several areas; the EXCEL2007 limits
            // are used for .xls sheets as well.
            for (AreaReference area : AreaReference.generateContiguous(SpreadsheetVersion.EXCEL2007, reference)) {
                int firstRow = Math.max(0, area.getFirstCell().getRow());
                int firstCol = Math.max(0, area.getFirstCell().getCol());
                // A negative last row or column is taken to reach the sheet's end. All bounds are
                // then clamped to the sheet's limits.
                int lastRow = area.getLastCell().getRow() < 0 ? com.tf.cvcalc.doc.Sheet.MAX_ROWS - 1 : area.getLastCell().getRow();
                int lastCol = area.getLastCell().getCol() < 0 ? com.tf.cvcalc.doc.Sheet.MAX_COLUMNS - 1 : area.getLastCell().getCol();
                areas.add(new CellBounds(firstRow, firstCol, Math.min(lastRow, com.tf.cvcalc.doc.Sheet.MAX_ROWS - 1),
                        Math.min(lastCol, com.tf.cvcalc.doc.Sheet.MAX_COLUMNS - 1)));
            }
        } catch (IllegalArgumentException | IllegalStateException e) {
            // A print area that names no cells, such as #REF!, prints the used part instead.
            return null;
        }
        // A reference that yielded no areas counts as no print area.
        return areas.size() == 0 ? null : areas;
    }
}
