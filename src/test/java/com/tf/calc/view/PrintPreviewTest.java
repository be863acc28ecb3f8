/*
 * Drives the spreadsheet window through its print preview and checks what the preview shows. Each
 * test starts the window on a workbook and opens the preview, either from the File menu or from
 * the print dialog's Print Preview button. It then reads the PrintPreviewPanel's preview state,
 * its status label and its buttons. The workbook comes from PageSetupTest or is written here with
 * Apache POI into the JUnit temporary folder. Work on Swing components runs inside onEdt, and
 * appearing windows or panels are awaited with waitFor. closeWindows runs after each test so that
 * no window left by one test is found by the next.
 */
package com.tf.calc.view;

import static com.tf.calc.view.OpenBookTest.shownSheet;
import static com.tf.calc.view.Ui.onEdt;
import static com.tf.calc.view.Ui.start;
import static com.tf.calc.view.Ui.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tf.cvcalc.doc.CellBounds;
import com.tf.cvcalc.doc.Sheet;
import com.tf.cvcalc.view.print.PrintDialog;
import com.tf.cvcalc.view.print.PrintPreviewPanel;
import com.tf.cvcalc.view.print.PrintPreviewPanel2;

import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.List;

import javax.print.DocFlavor;
import javax.print.PrintService;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JScrollBar;
import javax.swing.SwingUtilities;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * File > Print Preview: the pages as they print, moving between them, zoom, margins, Setup,
 * Close, the page order, and a sheet with nothing to print.
 */
class PrintPreviewTest {

    /**
     * JUnit gives each test a fresh folder; quarters and the whole-book test write their workbooks
     * into it.
     */
    @TempDir
    File dir;

    @AfterEach
    void closeWindows() throws Exception {
        // Without this, a window left open here could be picked up by Ui.find or Ui.dialogWith in
        // a later test.
        Ui.closeAll();
    }

    static PrintPreviewPanel openPreview(CalcView view) throws Exception {
        Ui.choose(view, "File", "Print Preview");
        // The panel can exist before it is showing, so a hidden panel counts as not found and the
        // lambda returns null to keep waiting; only the first panel found is looked at.
        return waitFor("the preview", () -> {
            List<PrintPreviewPanel> panels = Ui.find(view.getContentPane(), PrintPreviewPanel.class);
            return panels.isEmpty() || !panels.get(0).isShowing() ? null : panels.get(0);
        });
    }

    /**
     * Returns the first label whose text starts with "Print Preview:", such as "Print Preview:
     * Page 1 of 2", or null if there is none; labels with null text are skipped so startsWith is
     * never called on null.
     */
    static String status(PrintPreviewPanel panel) {
        for (JLabel label : Ui.find(panel, JLabel.class)) {
            if (label.getText() != null && label.getText().startsWith("Print Preview:")) {
                return label.getText();
            }
        }
        return null;
    }

    static JButton previewButton(PrintPreviewPanel panel, String text) {
        // get() throws when no button's text starts with the given text, so a missing button fails
        // the test at once instead of yielding null.
        return Ui.find(panel, JButton.class).stream().filter(b -> b.getText().startsWith(text)).findFirst().get();
    }

    @Test
    void showsThePagesAsTheyPrintAndClosesBackToTheGrid() throws Exception {
        CalcView view = start(PageSetupTest.pagesFile(dir).getPath());
        shownSheet(view);
        PrintPreviewPanel panel = openPreview(view);
        // The clicks and key presses below run their listeners synchronously on the event thread,
        // so each assertion sees the state left by the step before it.
        onEdt(() -> {
            assertTrue(view.isPreviewMode());
            assertFalse(view.getBookView().isVisible());
            // The print area A1:H60 at 75 %, broken after row 30 by hand: two pages.
            assertEquals(Arrays.asList(new CellBounds(0, 0, 29, 7), new CellBounds(30, 0, 59, 7)),
                    Arrays.asList(panel.getPreviewState().getPages()));
            assertEquals("Print Preview: Page 1 of 2", status(panel));
            previewButton(panel, "Next").doClick();
            assertEquals("Print Preview: Page 2 of 2", status(panel));
            // On the last page Next is disabled, so no click can move past page 2.
            assertFalse(previewButton(panel, "Next").isEnabled());
            // keyPressed is called directly rather than dispatched, so Home reaches the panel's
            // handler whether or not it has focus.
            panel.keyPressed(new KeyEvent(panel, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_HOME, KeyEvent.CHAR_UNDEFINED));
            assertEquals("Print Preview: Page 1 of 2", status(panel));
            // Zoom toggles, so two clicks bring the preview back to unzoomed.
            previewButton(panel, "Zoom").doClick();
            assertTrue(panel.getPreviewState().isZoomed());
            previewButton(panel, "Zoom").doClick();
            assertFalse(panel.getPreviewState().isZoomed());
            previewButton(panel, "Close").doClick();
            assertFalse(view.isPreviewMode());
            assertTrue(view.getBookView().isShowing());
            // The sheet was previewed, so the grid shows its page breaks from now on.
            assertTrue(view.getBookView().getSheet().isPreviewing());
            return null;
        });
    }

    @Test
    void aSheetWithNothingToPrintSaysSoAndStaysInTheGrid() throws Exception {
        CalcView view = start(PageSetupTest.pagesFile(dir).getPath());
        shownSheet(view);
        onEdt(() -> {
            // Index 1 is the second sheet of the pages file, which the test expects to have
            // nothing to print.
            view.getBookView().selectSheet(1);
            return null;
        });
        Ui.choose(view, "File", "Print Preview");
        // The preview is refused with a message box, so the window never enters preview mode.
        assertEquals("There is nothing to print on this sheet.", Ui.message());
        onEdt(() -> {
            assertFalse(view.isPreviewMode());
            assertTrue(view.getBookView().isShowing());
            return null;
        });
    }

    /** 20 rows by 6 columns, with manual breaks after row 10 and after column C: four pages. */
    File quarters() throws Exception {
        // Each cell holds r*10+c, so every cell has a different value; for example, row 3, column
        // 2 holds 32.
        File file = new File(dir, "quarters.xlsx");
        try (XSSFWorkbook wb = new XSSFWorkbook(); OutputStream out = new FileOutputStream(file)) {
            XSSFSheet s = wb.createSheet("Quarters");
            for (int r = 0; r < 20; r++) {
                Row row = s.createRow(r);
                for (int c = 0; c < 6; c++) {
                    row.createCell(c).setCellValue(r * 10 + c);
                }
            }
            // The indexes are zero-based: 9 is row 10 and 2 is column C, so the pages cover rows
            // 0–9 and 10–19 by columns 0–2 and 3–5.
            s.setRowBreak(9);
            s.setColumnBreak(2);
            wb.write(out);
        }
        return file;
    }

    @Test
    void pagesFollowThePageOrder() throws Exception {
        CalcView view = start(quarters().getPath());
        Sheet sheet = shownSheet(view);
        // CellBounds takes first row, first column, last row and last column, all zero-based;
        // topRight is therefore rows 0–9 by columns 3–5.
        CellBounds topLeft = new CellBounds(0, 0, 9, 2);
        CellBounds topRight = new CellBounds(0, 3, 9, 5);
        CellBounds bottomLeft = new CellBounds(10, 0, 19, 2);
        CellBounds bottomRight = new CellBounds(10, 3, 19, 5);

        PrintPreviewPanel down = openPreview(view);
        onEdt(() -> {
            // In the default order, both pages of the left columns come before the right ones.
            assertEquals(Arrays.asList(topLeft, bottomLeft, topRight, bottomRight), Arrays.asList(down.getPreviewState().getPages()));
            // The preview is left before the setting changes, so the openPreview call below starts
            // a new preview that is paged over first.
            view.setPreviewMode(false, null);
            sheet.getPageSettings().setPrintOverFirst(true);
            return null;
        });
        PrintPreviewPanel over = openPreview(view);
        onEdt(() -> {
            assertEquals(Arrays.asList(topLeft, topRight, bottomLeft, bottomRight), Arrays.asList(over.getPreviewState().getPages()));
            return null;
        });
    }

    @Test
    void setupRunsPageSetupThenPagesAgain() throws Exception {
        CalcView view = start(quarters().getPath());
        Sheet sheet = shownSheet(view);
        PrintPreviewPanel panel = openPreview(view);
        onEdt(() -> {
            // Setup is clicked from a later event so that onEdt returns while the Page Setup
            // dialog is open and the test thread can go on to find it.
            javax.swing.SwingUtilities.invokeLater(() -> previewButton(panel, "Setup").doClick());
            return null;
        });
        // The dialog is found through the JTabbedPane inside it, and its window ancestor is cast
        // to the dialog type.
        com.tf.cvcalc.view.dlg.PageSetupDialog dialog = (com.tf.cvcalc.view.dlg.PageSetupDialog) javax.swing.SwingUtilities
                .getWindowAncestor(Ui.dialogWith(javax.swing.JTabbedPane.class));
        onEdt(() -> {
            // Already in the preview: the margins and sheet tabs offer no second preview.
            assertFalse(PageSetupTest.control(dialog, "IDC_PAGESETUP_SHEET_PRINTPREVIEW", JButton.class).isVisible());
            PageSetupTest.control(dialog, "IDC_PAGESETUP_SHEET_OVER", javax.swing.AbstractButton.class).doClick();
            OpenBookTest.button(PageSetupTest.tabs(dialog), "OK").doClick();
            return null;
        });
        // Page index 1 is top right only when the order is over then down; down then over puts
        // bottom left there, so seeing it proves the open preview was paged again.
        waitFor("pages in the new order", () -> panel.getPreviewState().getPages()[1].equals(new CellBounds(0, 3, 9, 5)));
        onEdt(() -> {
            assertTrue(sheet.getPageSettings().isPrintOverFirst());
            assertTrue(view.isPreviewMode());
            return null;
        });
    }

    static PrintPreviewPanel2 shownPage(PrintPreviewPanel panel) {
        List<PrintPreviewPanel2> pages = Ui.find(panel, PrintPreviewPanel2.class);
        // The tests compare instances to tell which page is shown, so exactly one page component
        // must be inside the panel at a time.
        assertEquals(1, pages.size());
        return pages.get(0);
    }

    @Test
    void theWholeBooksPreviewShowsThePageOfEachSheet() throws Exception {
        // Sheet One prints pages 1 and 2, sheet Two page 3.
        File file = new File(dir, "two.xlsx");
        try (XSSFWorkbook wb = new XSSFWorkbook(); OutputStream out = new FileOutputStream(file)) {
            XSSFSheet one = wb.createSheet("One");
            one.createRow(0).createCell(0).setCellValue(1);
            one.createRow(1).createCell(0).setCellValue(2);
            // A break after the first row puts sheet One's two rows on separate pages.
            one.setRowBreak(0);
            wb.createSheet("Two").createRow(0).createCell(0).setCellValue(3);
            wb.write(out);
        }
        CalcView view = start(file.getPath());
        shownSheet(view);
        // The print dialog needs a print service, so a PostScript stream service writing into an
        // unread buffer is offered.
        PrintService service = PrintTest.postScript(new java.io.ByteArrayOutputStream());
        // The dialog is shown from a later event so the test thread can go on to find it with
        // dialogWith.
        SwingUtilities.invokeLater(() -> PrintDialog.show(view, new HashPrintRequestAttributeSet(), DocFlavor.SERVICE_FORMATTED.PAGEABLE,
                service, new PrintService[] {service}));
        JRadioButton radio = Ui.dialogWith(JRadioButton.class);
        onEdt(() -> {
            // "Entire" chooses the whole book before Print Preview is clicked in the same dialog.
            Ui.find(SwingUtilities.getWindowAncestor(radio), JRadioButton.class).stream()
                    .filter(r -> r.getText().startsWith("Entire")).findFirst().get().doClick();
            OpenBookTest.button(radio, "Print Preview").doClick();
            return null;
        });
        PrintPreviewPanel panel = waitFor("the preview", () -> Ui.find(view.getContentPane(), PrintPreviewPanel.class).stream()
                .filter(p -> p.isShowing()).findFirst().orElse(null));
        onEdt(() -> {
            PrintPreviewPanel2 first = shownPage(panel);
            // The scroll bar's value follows the one-based page number: 3 shows "Page 3 of 3", and
            // 1 goes back to the first page.
            JScrollBar bar = Ui.find(panel, JScrollBar.class).stream().filter(b -> b.isShowing()).findFirst().get();
            bar.setValue(3);
            assertEquals("Print Preview: Page 3 of 3", status(panel));
            assertTrue(first != shownPage(panel));
            bar.setValue(1);
            // A reference comparison: going back to page 1 shows the same page component as
            // before, not a new one.
            assertTrue(first == shownPage(panel));
            panel.keyPressed(new KeyEvent(panel, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_END, KeyEvent.CHAR_UNDEFINED));
            assertTrue(first != shownPage(panel));
            panel.keyPressed(new KeyEvent(panel, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_HOME, KeyEvent.CHAR_UNDEFINED));
            assertTrue(first == shownPage(panel));

            // A page number out of range is kept to the pages.
            panel.getPreviewState().setPageNumber(9);
            assertEquals(3, panel.getPreviewState().getClampedPageNumber());
            // Both ends are checked: 9 is above the 3 pages and 0 is below page 1.
            panel.getPreviewState().setPageNumber(0);
            assertEquals(1, panel.getPreviewState().getClampedPageNumber());
            return null;
        });
    }
}
