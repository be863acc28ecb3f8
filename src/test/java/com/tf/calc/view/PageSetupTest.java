/*
 * Starts a view on a POI-written book with known print settings, opens File > Page Setup, and
 * works its controls, found by id through findComponent. The tests check that the controls start
 * from the file's settings and that OK writes the chosen values into the sheet's PageSettings
 * while Cancel leaves them unchanged. They also check that a bad entry shows a message and selects
 * the tab holding its field, and that after OK the grid paints page breaks. Checks run on the
 * event thread, and OK is posted with invokeLater wherever a message box may block.
 */
package com.tf.calc.view;

import static com.tf.calc.view.OpenBookTest.button;
import static com.tf.calc.view.OpenBookTest.shownSheet;
import static com.tf.calc.view.Ui.dialogWith;
import static com.tf.calc.view.Ui.onEdt;
import static com.tf.calc.view.Ui.start;
import static com.tf.calc.view.Ui.waitFor;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tf.common.control.TFSpinControl;
import com.tf.cvcalc.doc.CellBounds;
import com.tf.cvcalc.doc.PageSettings;
import com.tf.cvcalc.doc.Sheet;
import com.tf.cvcalc.doc.TextRun;
import com.tf.cvcalc.view.BookView;
import com.tf.cvcalc.view.SheetPane;
import com.tf.cvcalc.view.dlg.PageSetupDialog;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import org.apache.poi.ss.usermodel.PageMargin;
import org.apache.poi.ss.usermodel.PrintSetup;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * File > Page Setup: the settings read from the file, the three tabs, the checks of the numbers,
 * OK and Cancel, and the page breaks the grid shows after OK.
 */
class PageSetupTest {

    @TempDir
    File dir;

    @AfterEach
    void closeWindows() throws Exception {
        // Leaves no window open for the next test.
        Ui.closeAll();
    }

    /**
     * A sheet of 60 rows by 12 columns that prints landscape at 75 % on A4, over then down, with
     * a top margin of an inch, centred across, with gridlines, row 1 as title, A1:H60 as print
     * area and a manual break after row 30; and an empty sheet.
     */
    static File pagesFile(File dir) throws Exception {
        File file = new File(dir, "pages.xlsx");
        try (XSSFWorkbook wb = new XSSFWorkbook(); OutputStream out = new FileOutputStream(file)) {
            XSSFSheet s = wb.createSheet("Data");
            // 60 rows by 12 columns, each cell holding r × 100 + c.
            for (int r = 0; r < 60; r++) {
                Row row = s.createRow(r);
                for (int c = 0; c < 12; c++) {
                    row.createCell(c).setCellValue(r * 100 + c);
                }
            }
            PrintSetup setup = s.getPrintSetup();
            setup.setLandscape(true);
            setup.setScale((short) 75);
            setup.setPaperSize(PrintSetup.A4_PAPERSIZE);
            setup.setLeftToRight(true);
            // One inch is 25.4 millimetres, the top margin value the dialog shows.
            s.setMargin(PageMargin.TOP, 1.0);
            s.setHorizontallyCenter(true);
            s.setPrintGridlines(true);
            // "1:1" is row index 0, read back as a last print title row of 0.
            s.setRepeatingRows(CellRangeAddress.valueOf("1:1"));
            // A1:H60 covers rows 0 to 59 and columns 0 to 7 in the sheet's CellBounds.
            wb.setPrintArea(0, "A1:H60");
            // Index 29 puts the manual break below row 30.
            s.setRowBreak(29);
            // &P stands for the page number, which the sheet reads as a PAGE_NUMBER text run, the
            // second run of the centre part.
            s.getFooter().setCenter("Page &P of &N");
            wb.createSheet("Empty");
            wb.write(out);
        }
        return file;
    }

    static PageSetupDialog openPageSetup(CalcView view) throws Exception {
        Ui.choose(view, "File", "Page Setup");
        // The dialog is found through its tab pane and cast, so a window of another type here
        // fails the test with a ClassCastException.
        return (PageSetupDialog) SwingUtilities.getWindowAncestor(dialogWith(JTabbedPane.class));
    }

    static <T> T control(PageSetupDialog dialog, String id, Class<T> type) {
        // type.cast throws if the control found for the id is of another class.
        return type.cast(dialog.findComponent(id));
    }

    static JTabbedPane tabs(PageSetupDialog dialog) {
        // The tab pane is taken to be the first child of the content pane.
        return (JTabbedPane) dialog.getContentPane().getComponent(0);
    }

    @Test
    void opensOnTheFileSettingsAndOkStoresThemWherePrintingReads() throws Exception {
        CalcView view = start(pagesFile(dir).getPath());
        Sheet sheet = shownSheet(view);
        PageSetupDialog dialog = openPageSetup(view);
        onEdt(() -> {
            assertTrue(control(dialog, "IDC_PAGESETUP_PAGEMARGIN_LANDSCAPE", AbstractButton.class).isSelected());
            assertTrue(control(dialog, "IDC_PAGESETUP_PAGE_CHK_ADJUST", AbstractButton.class).isSelected());
            assertEquals(75, control(dialog, "IDC_PAGESETUP_PAGE_ADJUST_SPIN", TFSpinControl.class).getValue());
            assertTrue(control(dialog, "IDC_PAGESETUP_PAGE_PAPERSIZE_CBO", JComboBox.class).getSelectedItem().toString().startsWith("A4"));
            // 25.4 is the one-inch top margin from the file, in millimetres.
            assertEquals(25.4, control(dialog, "IDC_PAGESETUP_PAGEMARGIN_TOP_SPIN", TFSpinControl.class).getValue());
            assertTrue(control(dialog, "IDC_PAGESETUP_PAGEMARGIN_HORIZONTAL", AbstractButton.class).isSelected());
            assertTrue(control(dialog, "IDC_PAGESETUP_SHEET_PRINTGRID", AbstractButton.class).isSelected());
            assertTrue(control(dialog, "IDC_PAGESETUP_SHEET_OVER", AbstractButton.class).isSelected());
            // Tab index 2 is disabled for this sheet.
            assertFalse(tabs(dialog).isEnabledAt(2));

            // The changes below touch several tabs before a single OK.
            control(dialog, "IDC_PAGESETUP_PAGEMARGIN_PORTRAIT", AbstractButton.class).doClick();
            control(dialog, "IDC_PAGESETUP_PAGE_CHK_FIT", AbstractButton.class).doClick();
            control(dialog, "IDC_PAGESETUP_PAGE_FIT_SPIN1", TFSpinControl.class).setValue(2);
            control(dialog, "IDC_PAGESETUP_PAGE_FIT_SPIN2", TFSpinControl.class).setValue(3);
            control(dialog, "IDC_PAGESETUP_PAGEMARGIN_LEFT_SPIN", TFSpinControl.class).setValue(30);
            control(dialog, "IDC_PAGESETUP_PAGEMARGIN_VERTICAL", AbstractButton.class).doClick();
            control(dialog, "IDC_PAGESETUP_SHEET_PRINTGRID", AbstractButton.class).doClick();
            control(dialog, "IDC_PAGESETUP_SHEET_DOWN", AbstractButton.class).doClick();
            button(tabs(dialog), "OK").doClick();

            PageSettings settings = sheet.getPageSettings();
            assertFalse(settings.isLandscape());
            assertTrue(settings.isFitToPage());
            assertEquals(2, settings.getFitWidth());
            assertEquals(3, settings.getFitHeight());
            // The margin comes back in the same millimetres the spin field took.
            assertEquals(30, settings.getLeftMargin());
            assertTrue(settings.isHorizontallyCentered());
            assertTrue(settings.isVerticallyCentered());
            assertFalse(settings.isPrintGridlines());
            assertFalse(settings.isPrintOverFirst());
            // What the dialog does not show is read from the file all the same.
            assertEquals(new CellBounds(0, 0, 59, 7), settings.getPrintArea().getRange(0));
            assertEquals(0, settings.getPrintTitleRows().getLastRow());
            assertTrue(sheet.getRow(29).getFormat().isBreak());
            assertEquals(TextRun.PAGE_NUMBER, settings.getFooter().getCenter()[1].getValue());
            return null;
        });
    }

    @Test
    void cancelChangesNothing() throws Exception {
        CalcView view = start(pagesFile(dir).getPath());
        Sheet sheet = shownSheet(view);
        PageSetupDialog dialog = openPageSetup(view);
        onEdt(() -> {
            control(dialog, "IDC_PAGESETUP_PAGEMARGIN_PORTRAIT", AbstractButton.class).doClick();
            // 200 is inside the allowed scale range, so only Cancel, not a failed check, can
            // discard it.
            control(dialog, "IDC_PAGESETUP_PAGE_ADJUST_SPIN", TFSpinControl.class).setValue(200);
            button(tabs(dialog), "Cancel").doClick();
            assertTrue(sheet.getPageSettings().isLandscape());
            assertEquals(75, sheet.getPageSettings().getScale());
            // Cancel also leaves the print preview option off, which OK turns on.
            assertFalse(view.getBookView().getViewOptions().isPrintPreview());
            return null;
        });
    }

    @Test
    void okASecondTimeKeepsTheMargins() throws Exception {
        CalcView view = start(pagesFile(dir).getPath());
        PageSettings settings = shownSheet(view).getPageSettings();
        // One array per round, holding the left, right, top and bottom margins.
        double[][] margins = new double[2][];
        for (int i = 0; i < 2; i++) {
            PageSetupDialog dialog = openPageSetup(view);
            margins[i] = onEdt(() -> {
                button(tabs(dialog), "OK").doClick();
                return new double[] {settings.getLeftMargin(), settings.getRightMargin(), settings.getTopMargin(), settings.getBottomMargin()};
            });
        }
        // The first OK keeps the file's one-inch top margin as 25.4; the second must leave all
        // four margins exactly as the first left them.
        assertEquals(25.4, margins[0][2]);
        assertArrayEquals(margins[0], margins[1]);
    }

    /** Clicks OK later, as the message box it may open waits. */
    static void clickOk(PageSetupDialog dialog) throws Exception {
        onEdt(() -> {
            // The click is posted so this onEdt call returns before the message box blocks, and
            // the test thread can then read the message.
            SwingUtilities.invokeLater(() -> button(tabs(dialog), "OK").doClick());
            return null;
        });
    }

    @Test
    void aBadNumberSaysItsMessageAndShowsItsTab() throws Exception {
        CalcView view = start(pagesFile(dir).getPath());
        Sheet sheet = shownSheet(view);
        PageSetupDialog dialog = openPageSetup(view);
        onEdt(() -> {
            // Another tab is shown first, so the switch to the field's tab after the error can be
            // seen.
            tabs(dialog).setSelectedIndex(3);
            // Typing into the editor text, not calling setValue, leaves 5 for OK to check.
            control(dialog, "IDC_PAGESETUP_PAGE_ADJUST_SPIN", TFSpinControl.class).editor.setText("5");
            return null;
        });
        clickOk(dialog);
        // 5 is below the lower bound of 10, so OK shows this message and brings forward the page
        // tab, index 0, which holds the field.
        assertEquals("Enter a number between 10 and 400.", Ui.message());
        waitFor("the page tab", () -> tabs(dialog).getSelectedIndex() == 0);

        onEdt(() -> {
            control(dialog, "IDC_PAGESETUP_PAGE_ADJUST_SPIN", TFSpinControl.class).setValue(80);
            // 40000 is above 32767, the largest fit-to count allowed.
            control(dialog, "IDC_PAGESETUP_PAGE_FIT_SPIN2", TFSpinControl.class).editor.setText("40000");
            return null;
        });
        clickOk(dialog);
        assertEquals("Enter a number between 1 and 32767.", Ui.message());

        onEdt(() -> {
            control(dialog, "IDC_PAGESETUP_PAGE_FIT_SPIN2", TFSpinControl.class).setValue(1);
            tabs(dialog).setSelectedIndex(3);
            // An empty margin is not a number at all, so its message differs from the range
            // messages.
            control(dialog, "IDC_PAGESETUP_PAGEMARGIN_BOTTOM_SPIN", TFSpinControl.class).editor.setText("");
            return null;
        });
        clickOk(dialog);
        assertEquals("Enter a valid number.", Ui.message());
        waitFor("the margins tab", () -> tabs(dialog).getSelectedIndex() == 1);
        // The error put the focus in the fit field, which selects "fit to"; choose "adjust to"
        // again, as a user would, once that focus has come.
        Thread.sleep(300);
        onEdt(() -> {
            assertTrue(dialog.isShowing());
            // No OK has passed its checks so far, so the sheet still holds the file's 75.
            assertEquals(75, sheet.getPageSettings().getScale());
            control(dialog, "IDC_PAGESETUP_PAGEMARGIN_BOTTOM_SPIN", TFSpinControl.class).setValue(20);
            // setSelected turns adjust-to back on without the action events that a click would
            // fire.
            control(dialog, "IDC_PAGESETUP_PAGE_CHK_ADJUST", AbstractButton.class).setSelected(true);
            return null;
        });
        clickOk(dialog);
        // The dialog closes only once every field passes its check.
        waitFor("the dialog to close", () -> !dialog.isShowing());
        onEdt(() -> {
            // The 80 set before the second OK is kept, as is the bottom margin of 20.
            assertEquals(80, sheet.getPageSettings().getScale());
            assertEquals(20, sheet.getPageSettings().getBottomMargin());
            return null;
        });
    }

    /** @return the colour of the pane's pixel, painted as the screen shows it */
    static Color pixel(SheetPane pane, int x, int y) {
        // TYPE_INT_RGB has no alpha, so the returned colour is opaque and can equal
        // Color.DARK_GRAY.
        BufferedImage image = new BufferedImage(pane.getWidth(), pane.getHeight(), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        // Paints the pane into the off-screen image at its current size, without reading the
        // screen.
        pane.paint(g);
        g.dispose();
        return new Color(image.getRGB(x, y));
    }

    @Test
    void afterOkTheGridShowsThePageBreaksAsDashedLines() throws Exception {
        CalcView view = start(pagesFile(dir).getPath());
        shownSheet(view);
        BookView bookView = view.getBookView();
        // Row 30 ends a page: its manual break is below it.
        Rectangle row30 = onEdt(() -> {
            // Scrolling to row index 20 brings row 30 into view; validate lays the pane out before
            // its cell rectangle is read.
            bookView.getScrollState().setTopRow(20);
            bookView.validate();
            return bookView.getActiveSheetView().getCellRect(29, 0);
        });
        SheetPane pane = bookView.getActiveSheetView();
        // y is the last pixel row of row 30, where a break below it is drawn.
        int y = row30.y + row30.height - 1;
        // Before OK, no dark grey line is painted there.
        assertNotEquals(Color.DARK_GRAY, onEdt(() -> pixel(pane, row30.x, y)));
        PageSetupDialog dialog = openPageSetup(view);
        onEdt(() -> {
            button(tabs(dialog), "OK").doClick();
            return null;
        });
        onEdt(() -> {
            assertTrue(bookView.getViewOptions().isPrintPreview());
            assertEquals(Color.DARK_GRAY, pixel(pane, row30.x, y));
            // Two x positions 40 pixels apart are both dark grey, so the line runs along the row.
            assertEquals(Color.DARK_GRAY, pixel(pane, row30.x + 40, y));
            return null;
        });
    }
}
