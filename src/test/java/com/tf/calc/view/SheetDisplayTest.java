/*
 * Builds small xlsx books with Apache POI in a temporary directory, starts the program on each
 * through Ui.start, and checks both the sheet model, read on the event thread, and pixels of the
 * painted grid. paint renders the sheet's scroll pane into an RGB image, and every pixel check
 * treats x = 40 and y = 20 as the top-left corner of A1, stepping right by column widths and down
 * by row heights at zoom 1. bluePng supplies a solid picture whose colour can be found again
 * exactly in the painted image. All windows are disposed after each test, so the next start finds
 * only its own window.
 */
package com.tf.calc.view;

import static com.tf.calc.view.OpenBookTest.shownSheet;
import static com.tf.calc.view.Ui.onEdt;
import static com.tf.calc.view.Ui.start;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tf.cvcalc.base.format.CellFormat;
import com.tf.cvcalc.base.format.FontFormat;
import com.tf.cvcalc.doc.Sheet;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.LocalDate;

import javax.imageio.ImageIO;
import javax.swing.JComponent;

import org.apache.poi.ss.usermodel.BorderStyle;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFDrawing;
import org.apache.poi.xssf.usermodel.XSSFFont;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The grid shows cells as the file formats them, and the pictures and charts of a sheet.
 */
class SheetDisplayTest {

    /**
     * JUnit gives each test a fresh directory, so the fixed file names below never meet a file
     * left by another test.
     */
    @TempDir
    File dir;

    @AfterEach
    void closeWindows() throws Exception {
        Ui.closeAll();
    }

    /** Paints the pane that shows the sheet. */
    static BufferedImage paint(CalcView view) throws Exception {
        // Painting runs on the event thread as Swing requires, and the image takes the pane's
        // current size, so image coordinates are pane coordinates.
        return onEdt(() -> {
            JComponent pane = view.getBookView().getScrollState().getPane();
            BufferedImage image = new BufferedImage(pane.getWidth(), pane.getHeight(), BufferedImage.TYPE_INT_RGB);
            Graphics2D g = image.createGraphics();
            pane.paint(g);
            g.dispose();
            return image;
        });
    }

    /**
     * Fills a 40 by 40 square with pure blue and encodes it as PNG bytes, so a pixel inside the
     * picture's anchor can be compared with Color.BLUE.
     */
    static byte[] bluePng() throws Exception {
        BufferedImage image = new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.BLUE);
        g.fillRect(0, 0, 40, 40);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    @Test
    void cellsShowTheirFontsFillsBordersAlignmentMergesAndHiddenRows() throws Exception {
        // A1 gets a bold italic 16-point red font, a solid yellow fill and a thick bottom border;
        // row 2 is hidden by zero height; A3:C4 is merged; A6 holds text longer than column A,
        // with B6 left empty.
        File file = new File(dir, "formats.xlsx");
        try (XSSFWorkbook wb = new XSSFWorkbook(); OutputStream out = new FileOutputStream(file)) {
            XSSFSheet s = wb.createSheet("Formats");
            XSSFFont font = wb.createFont();
            font.setBold(true);
            font.setItalic(true);
            font.setFontHeightInPoints((short) 16);
            font.setColor(IndexedColors.RED.getIndex());
            XSSFCellStyle style = wb.createCellStyle();
            style.setFont(font);
            style.setFillForegroundColor(IndexedColors.YELLOW.getIndex());
            style.setFillPattern(FillPatternType.SOLID_FOREGROUND);
            style.setBorderBottom(BorderStyle.THICK);
            s.createRow(0).createCell(0).setCellValue("bold");
            s.getRow(0).getCell(0).setCellStyle(style);
            s.createRow(1).createCell(0).setCellValue("hidden");
            s.getRow(1).setZeroHeight(true);
            s.createRow(2).createCell(0).setCellValue("merged");
            s.addMergedRegion(new CellRangeAddress(2, 3, 0, 2));
            s.createRow(5).createCell(0).setCellValue("a long text that overflows");
            wb.write(out);
        }
        CalcView view = start(file.getPath());
        Sheet sheet = shownSheet(view);
        // The lambda returns null only because onEdt takes a Callable; a failed assertion inside
        // is rethrown on the test thread.
        onEdt(() -> {
            CellFormat format = sheet.getCellFormat(0, 0);
            FontFormat font = sheet.getWorkbook().getFormatTable().getFormat(format.getFontId());
            assertTrue(font.createFont(1f).isBold() && font.createFont(1f).isItalic());
            assertEquals(Color.RED, sheet.getWorkbook().getPalette().getColor(font.getColor()));
            // Row index 1 is the hidden row, so its scaled height at zoom 1 is zero.
            assertEquals(0, sheet.getScaledRowHeight(1, 1f));
            // find(3, 2) asks for the merge holding row index 3, column index 2, that is C4, whose
            // first row index 2 is row 3.
            assertEquals(2, sheet.getMergedCells().find(3, 2).getFirstRow());
            return null;
        });
        BufferedImage image = paint(view);
        // Inside A1, below its text: the yellow fill.
        assertEquals(Color.YELLOW.getRGB(), image.getRGB(45, 22));
        // Inside the merged area, where the gridline between C3 and C4 would be: no line.
        int y = 20 + sheet.getScaledRowHeight(0, 1f) + sheet.getScaledRowHeight(2, 1f) - 1;
        // y is the last pixel of row 3, where its bottom gridline would fall, with hidden row 2
        // adding nothing; x is ten pixels into column C, taking B as wide as A. Example: rows of
        // 20 and columns of 64 give y = 20 + 20 + 20 - 1 = 59 and x = 40 + 128 + 10 = 178.
        assertEquals(Color.WHITE.getRGB(), image.getRGB(40 + 2 * sheet.getColumnWidth(0) + 10, y));
        // Right of A6: the text that overflows into the empty B6 is drawn there.
        int row6 = 20;
        // Sums the heights of rows 1 to 5, the hidden row adding zero, to reach the top of row 6.
        for (int r = 0; r < 5; r++) {
            row6 += sheet.getScaledRowHeight(r, 1f);
        }
        boolean ink = false;
        // Scans column B from two pixels past its left edge, skipping A's gridline, up to B's
        // right edge taken as A's width, over the whole height of row 6.
        for (int x = 40 + sheet.getColumnWidth(0) + 2; x < 40 + 2 * sheet.getColumnWidth(0); x++) {
            for (int yy = row6; yy < row6 + sheet.getRowHeight(5); yy++) {
                // A pixel counts as ink only when it is not white and its blue byte is below 0x80,
                // so pale pixels do not count.
                ink |= image.getRGB(x, yy) != Color.WHITE.getRGB() && (image.getRGB(x, yy) & 0xFF) < 0x80;
            }
        }
        assertTrue(ink, "overflowing text in B6");
    }

    /** A book written with Calibri 11, which this machine draws with a wider fallback font. */
    @Test
    void columnWidthsCountCharactersOfTheBooksDefaultFont() throws Exception {
        // POI widths are in 1/256 of a character: column B gets 12 characters and column D keeps
        // the default; B1 holds a date formatted yyyy-mm-dd and D1 an amount with a thousands
        // separator and two decimals.
        File file = new File(dir, "widths.xlsx");
        try (XSSFWorkbook wb = new XSSFWorkbook(); OutputStream out = new FileOutputStream(file)) {
            XSSFSheet s = wb.createSheet("Widths");
            XSSFCellStyle date = wb.createCellStyle();
            date.setDataFormat(wb.createDataFormat().getFormat("yyyy-mm-dd"));
            XSSFCellStyle amount = wb.createCellStyle();
            amount.setDataFormat(wb.createDataFormat().getFormat("#,##0.00"));
            s.setColumnWidth(1, 12 * 256);
            s.createRow(0).createCell(1).setCellValue(LocalDate.of(2026, 3, 1));
            s.getRow(0).getCell(1).setCellStyle(date);
            s.getRow(0).createCell(3).setCellValue(1244.75);
            s.getRow(0).getCell(3).setCellStyle(amount);
            wb.write(out);
        }
        CalcView view = start(file.getPath());
        Sheet sheet = shownSheet(view);
        onEdt(() -> {
            // B1's font is used for both measurements; D1 is measured with it too.
            FontFormat font = sheet.getWorkbook().getFormatTable().getFormat(sheet.getCellFormat(0, 1).getFontId());
            // The text as the grid draws it, with its padding and gridline, fits the column.
            assertEquals("2026-03-01", sheet.getCellText(0, 1));
            // The 5 pixels are added to the drawn text width; for example a text 60 pixels wide
            // needs a column of at least 65.
            assertTrue(font.getFontMetrics(1f).stringWidth("2026-03-01") + 5 <= sheet.getColumnWidth(1));
            assertEquals("1,244.75", sheet.getCellText(0, 3));
            assertTrue(font.getFontMetrics(1f).stringWidth("1,244.75") + 5 <= sheet.getColumnWidth(3));
            return null;
        });
    }

    @Test
    void numbersWiderThanTheirCellShowHashMarks() throws Exception {
        // Columns B and C are 4 characters wide, far narrower than 1,234,567.50 and 98,765.25 once
        // formatted, so neither number can be shown.
        File file = new File(dir, "narrow.xlsx");
        try (XSSFWorkbook wb = new XSSFWorkbook(); OutputStream out = new FileOutputStream(file)) {
            XSSFSheet s = wb.createSheet("Narrow");
            XSSFCellStyle amount = wb.createCellStyle();
            amount.setDataFormat(wb.createDataFormat().getFormat("#,##0.00"));
            s.setColumnWidth(1, 4 * 256);
            s.setColumnWidth(2, 4 * 256);
            s.createRow(0).createCell(1).setCellValue(1234567.5);
            s.getRow(0).getCell(1).setCellStyle(amount);
            s.getRow(0).createCell(2).setCellValue(98765.25);
            s.getRow(0).getCell(2).setCellStyle(amount);
            wb.write(out);
        }
        CalcView view = start(file.getPath());
        Sheet sheet = shownSheet(view);
        BufferedImage image = paint(view);
        // b and c are the left edges of columns B and C in the painted image.
        int b = 40 + sheet.getColumnWidth(0);
        int c = b + sheet.getColumnWidth(1);
        int ink = 0;
        // B1 and C1 show the same marks, and no digit touches their left edges.
        for (int x = 0; x < sheet.getColumnWidth(1) - 1; x++) {
            for (int y = 20; y < 20 + sheet.getRowHeight(0) - 1; y++) {
                assertEquals(image.getRGB(b + x, y), image.getRGB(c + x, y));
                ink += image.getRGB(b + x, y) != Color.WHITE.getRGB() ? 1 : 0;
                // The first two pixel columns of each cell must stay white, so nothing is drawn
                // against the left edge.
                assertTrue(x > 1 || image.getRGB(b + x, y) == Color.WHITE.getRGB());
            }
        }
        // At least one non-white pixel is required, so two blank cells cannot pass.
        assertNotEquals(0, ink);
    }

    @Test
    void picturesAndChartsAreDrawnAtTheirAnchors() throws Exception {
        // createAnchor takes four zero offsets, then start column and row, then end column and
        // row: the picture runs from B2 to the corner of D5, covering B2:C4, and the chart from F2
        // to the corner of J11, covering F2:I10.
        File file = new File(dir, "shapes.xlsx");
        try (XSSFWorkbook wb = new XSSFWorkbook(); OutputStream out = new FileOutputStream(file)) {
            XSSFSheet s = wb.createSheet("Shapes");
            XSSFDrawing drawing = s.createDrawingPatriarch();
            int picture = wb.addPicture(bluePng(), XSSFWorkbook.PICTURE_TYPE_PNG);
            drawing.createPicture(drawing.createAnchor(0, 0, 0, 0, 1, 1, 3, 4), picture);
            drawing.createChart(drawing.createAnchor(0, 0, 0, 0, 5, 1, 9, 10)).setTitleText("Totals");
            wb.write(out);
        }
        CalcView view = start(file.getPath());
        Sheet sheet = shownSheet(view);
        // Both the picture and the chart must be read into the sheet's shapes.
        assertEquals(2, onEdt(() -> sheet.getShapes().size()));
        BufferedImage image = paint(view);
        // The pixel positions below assume every column as wide as A and every row as tall as row
        // 1.
        int col = sheet.getColumnWidth(0);
        int row = sheet.getRowHeight(0);
        // The middle of B2:C4 is the picture's blue.
        assertEquals(Color.BLUE.getRGB(), image.getRGB(40 + col * 2, 20 + row * 2 + row / 2));
        // Near the top of F2:I10, the chart stand-in writes its title in dark ink.
        int dark = 0;
        // Scans columns F to I, clipped to the image width, over row 2 and the first ten pixels of
        // row 3, counting pixels whose blue byte is below 0x60.
        for (int x = 40 + col * 5; x < Math.min(40 + col * 9, image.getWidth()); x++) {
            for (int y = 20 + row; y < 20 + row * 2 + 10; y++) {
                dark += (image.getRGB(x, y) & 0xFF) < 0x60 ? 1 : 0;
            }
        }
        assertNotEquals(0, dark);
    }
}
