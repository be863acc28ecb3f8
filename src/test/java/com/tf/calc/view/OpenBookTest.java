/*
 * Drives a running CalcView through the Ui helpers to open workbooks of each kind the test writes.
 * These are Excel files made with Apache POI, CSV and tab text through the import preview, HTML
 * and XML spreadsheet text, and an agile-encrypted book. Each test writes its input into the JUnit
 * temp directory, starts a view, triggers OpenAction or the File menu, answers any dialog, then
 * reads back the shown Sheet on the event thread. assertShowsBook checks the same fixture that
 * writeBook creates, so the two must change together.
 */
package com.tf.calc.view;

import static com.tf.calc.view.Ui.dialogWith;
import static com.tf.calc.view.Ui.message;
import static com.tf.calc.view.Ui.onEdt;
import static com.tf.calc.view.Ui.start;
import static com.tf.calc.view.Ui.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tf.cvcalc.doc.Sheet;
import com.tf.cvcalc.view.action.OpenAction;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JPasswordField;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.poifs.crypt.EncryptionInfo;
import org.apache.poi.poifs.crypt.EncryptionMode;
import org.apache.poi.poifs.crypt.Encryptor;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.FormulaError;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Opening books: the file dialog, each file format, a second window, passwords, bad files,
 * closing, exit and the window list.
 */
class OpenBookTest {

    /**
     * JUnit gives each test its own directory, so file names such as book.xlsx never clash between
     * tests.
     */
    @TempDir
    File dir;

    @AfterEach
    void closeWindows() throws Exception {
        // Runs after every test, pass or fail, so window counts and dialog lookups in the next
        // test see no leftovers.
        Ui.closeAll();
    }

    /** A book of two sheets whose first holds a formatted number, a date, text, a boolean, an error and a formula. */
    static File writeBook(Workbook wb, File file) throws Exception {
        org.apache.poi.ss.usermodel.Sheet s = wb.createSheet("Data");
        Row row = s.createRow(0);
        CellStyle twoPlaces = wb.createCellStyle();
        // "0.00" makes 1.5 read as "1.50" and the formula result 3 read as "3.00" in
        // assertShowsBook.
        twoPlaces.setDataFormat(wb.createDataFormat().getFormat("0.00"));
        row.createCell(0).setCellValue(1.5);
        row.getCell(0).setCellStyle(twoPlaces);
        row.createCell(1).setCellValue("text");
        row.createCell(2).setCellValue(true);
        row.createCell(3).setCellErrorValue(FormulaError.DIV0.getCode());
        // With A1 = 1.5 this gives 3.
        row.createCell(4).setCellFormula("A1*2");
        row.getCell(4).setCellStyle(twoPlaces);
        // Stores each formula result in the workbook, so the file holds the value 3 next to the
        // formula.
        wb.getCreationHelper().createFormulaEvaluator().evaluateAll();
        // POI widths are in 1/256 of a character, so this is 30 characters; assertShowsBook
        // expects column B to be more than three times as wide as column A.
        s.setColumnWidth(1, 30 * 256);
        // 30 points is 40 pixels at 96 per inch (30 × 96 / 72), the row height assertShowsBook
        // expects.
        s.createRow(1).setHeightInPoints(30);
        wb.createSheet("Second");
        try (OutputStream out = new FileOutputStream(file)) {
            wb.write(out);
        }
        // Closes the workbook the caller passed in, so callers hand over a new one and don't use
        // it again.
        wb.close();
        return file;
    }

    static Sheet shownSheet(CalcView view) throws Exception {
        // Loading may finish after the open call returns, so the sheet is read through waitFor
        // rather than at once.
        return waitFor("the book", () -> view.getBookView().getSheet());
    }

    static void assertShowsBook(CalcView view, String name) throws Exception {
        Sheet sheet = shownSheet(view);
        // The title and cells are read on the event thread, where the view and sheet are changed.
        onEdt(() -> {
            assertEquals(name + " - Calc Viewer", view.getTitle());
            assertEquals("1.50", sheet.getCellText(0, 0));
            assertEquals("text", sheet.getCellText(0, 1));
            assertEquals("TRUE", sheet.getCellText(0, 2));
            assertEquals("#DIV/0!", sheet.getCellText(0, 3));
            assertEquals("3.00", sheet.getCellText(0, 4));
            // Only the ratio between the two widths is checked, not their exact pixels.
            assertTrue(sheet.getColumnWidth(1) > 3 * sheet.getColumnWidth(0));
            assertEquals(40, sheet.getRowHeight(1));
            return null;
        });
    }

    @Test
    void fileOpenShowsChosenBookAndRemembersItsDirectory() throws Exception {
        File file = writeBook(new XSSFWorkbook(), new File(dir, "book.xlsx"));
        CalcView view = start();
        Ui.choose(view, "File", "Open");
        JFileChooser chooser = dialogWith(JFileChooser.class);
        onEdt(() -> {
            assertEquals(7, chooser.getChoosableFileFilters().length);
            chooser.setSelectedFile(file);
            // approveSelection acts like pressing the chooser's open button for the file set just
            // before.
            chooser.approveSelection();
            return null;
        });
        assertShowsBook(view, "book.xlsx");
        onEdt(() -> {
            // Item 1 of the Window menu must list the open book, numbered from 1; the popup is
            // hidden again so it does not stay open over later steps.
            Ui.menu(view, "Window").doClick();
            assertEquals("1 book.xlsx", Ui.find(Ui.menu(view, "Window"), javax.swing.JMenuItem.class).get(1).getText());
            Ui.menu(view, "Window").setPopupMenuVisible(false);
            return null;
        });
        CalcView other = onEdt(() -> {
            // A second, empty window built directly, without going through File > Open.
            CalcView v = new CalcView();
            v.setVisible(true);
            return v;
        });
        Ui.choose(other, "File", "Open");
        JFileChooser second = dialogWith(JFileChooser.class);
        onEdt(() -> {
            // The second window's chooser must start in the directory of the last opened file;
            // both sides are made canonical so different spellings of the same path still match.
            assertEquals(dir.getCanonicalFile(), second.getCurrentDirectory().getCanonicalFile());
            // Cancelling closes the chooser without opening anything.
            second.cancelSelection();
            return null;
        });
    }

    @Test
    void startWithXlsPathShowsIt() throws Exception {
        File file = writeBook(new HSSFWorkbook(), new File(dir, "old.xls"));
        // HSSFWorkbook writes the older binary .xls format, and start opens the path at launch.
        CalcView view = start(file.getPath());
        assertShowsBook(view, "old.xls");
    }

    @Test
    void secondFileOpensNewWindowAndSameFileComesToFront() throws Exception {
        File first = writeBook(new XSSFWorkbook(), new File(dir, "a.xlsx"));
        File second = writeBook(new XSSFWorkbook(), new File(dir, "b.xlsx"));
        CalcView view = start(first.getPath());
        // Waits for the first book before opening the second, so the window count below starts
        // from one.
        shownSheet(view);
        onEdt(() -> {
            OpenAction.INSTANCE.openFile(view, second.getPath());
            return null;
        });
        // The lambda yields null until a second window exists, then returns the window at index 1.
        CalcView other = waitFor("a second window", () -> Ui.windows().size() == 2 ? Ui.windows().get(1) : null);
        assertShowsBook(other, "b.xlsx");
        onEdt(() -> {
            // Opening, from the second window, the file already shown in the first window must not
            // add a window.
            OpenAction.INSTANCE.openFile(other, first.getPath());
            return null;
        });
        // Gives a wrongly opened third window time to appear before the count is taken.
        Thread.sleep(300);
        assertEquals(2, onEdt(() -> Ui.windows().size()));
    }

    @Test
    void csvAsksForEncodingAndSplitsOnCommasWithQuotes() throws Exception {
        File csv = new File(dir, "data.csv");
        // The é is written in UTF-8 as two bytes.
        Files.write(csv.toPath(), "name,\"a, b\",caf\u00e9\n1,2,3\n".getBytes(StandardCharsets.UTF_8));
        CalcView view = start();
        onEdt(() -> {
            // Posted for later so this onEdt call returns before the import dialog waits for an
            // answer; the test thread can then find the preview.
            SwingUtilities.invokeLater(() -> OpenAction.INSTANCE.openFile(view, csv.getPath()));
            return null;
        });
        JTextArea preview = dialogWith(JTextArea.class);
        onEdt(() -> {
            assertTrue(preview.getText().contains("caf\u00e9"));
            JComboBox<?> encodings = Ui.find(SwingUtilities.getWindowAncestor(preview), JComboBox.class).get(0);
            for (int i = 0; i < encodings.getItemCount(); i++) {
                // Selects the item naming ISO-8859-1; if none matches, the selection stays and the
                // check below fails.
                if (encodings.getItemAt(i).toString().contains("ISO-8859-1")) {
                    encodings.setSelectedIndex(i);
                }
            }
            // Read as ISO-8859-1, the two UTF-8 bytes of é become the two characters Ã and ©,
            // which shows the preview follows the chosen encoding.
            assertTrue(preview.getText().contains("caf\u00c3\u00a9"));
            button(preview, "OK").doClick();
            return null;
        });
        Sheet sheet = shownSheet(view);
        onEdt(() -> {
            // The quotes keep "a, b" in one cell at column 1 despite its comma.
            assertEquals("a, b", sheet.getCellText(0, 1));
            // The sheet takes the encoding chosen in the dialog, not the one the preview first
            // showed.
            assertEquals("caf\u00c3\u00a9", sheet.getCellText(0, 2));
            assertEquals("3", sheet.getCellText(1, 2));
            return null;
        });
    }

    /**
     * Searches every JButton in the window holding the component and returns the first whose text
     * matches exactly; fails the test if there is none.
     */
    static JButton button(java.awt.Component inDialog, String text) {
        for (JButton b : Ui.find(SwingUtilities.getWindowAncestor(inDialog), JButton.class)) {
            if (text.equals(b.getText())) {
                return b;
            }
        }
        throw new AssertionError("no button " + text);
    }

    @Test
    void cancelledTextImportOpensNothingAndTxtSplitsOnTabs() throws Exception {
        File txt = new File(dir, "data.txt");
        // Tabs split the two lines into a 2 × 2 grid, so cell (1, 1) holds "d".
        Files.write(txt.toPath(), "a\tb\nc\td\n".getBytes(StandardCharsets.US_ASCII));
        CalcView view = start();
        SwingUtilities.invokeLater(() -> OpenAction.INSTANCE.openFile(view, txt.getPath()));
        JTextArea preview = dialogWith(JTextArea.class);
        onEdt(() -> {
            button(preview, "Cancel").doClick();
            return null;
        });
        // Gives a load that should not happen time to start before the check that the view has no
        // book.
        Thread.sleep(300);
        assertNull(onEdt(view::getBook));
        // The same file is opened again to show that Cancel left nothing behind that blocks a
        // second import.
        SwingUtilities.invokeLater(() -> OpenAction.INSTANCE.openFile(view, txt.getPath()));
        JTextArea again = dialogWith(JTextArea.class);
        onEdt(() -> {
            button(again, "OK").doClick();
            return null;
        });
        assertEquals("d", shownSheet(view).getCellText(1, 1));
    }

    @Test
    void htmlTablesAndXmlSpreadsheetBecomeCells() throws Exception {
        File html = new File(dir, "page.html");
        // colspan=2 makes "wide" take columns 0 and 1, so "x" lands in column 2.
        Files.writeString(html.toPath(), "<html><body><table><tr><td colspan=2>wide</td><td>x</td></tr></table></body></html>");
        File xml = new File(dir, "sheet.xml");
        // ss:Index counts from 1, so "far" goes to column index 2 and column index 1 stays empty.
        Files.writeString(xml.toPath(), "<?xml version=\"1.0\"?>\n<Workbook xmlns=\"urn:schemas-microsoft-com:office:spreadsheet\""
                + " xmlns:ss=\"urn:schemas-microsoft-com:office:spreadsheet\"><Worksheet ss:Name=\"One\"><Table>"
                + "<Row><Cell><Data ss:Type=\"Number\">42</Data></Cell><Cell ss:Index=\"3\"><Data ss:Type=\"String\">far</Data></Cell></Row>"
                + "</Table></Worksheet></Workbook>");
        CalcView view = start(html.getPath());
        assertEquals("x", shownSheet(view).getCellText(0, 2));
        onEdt(() -> {
            // A file opened from a window that already shows a book goes to a new window.
            OpenAction.INSTANCE.openFile(view, xml.getPath());
            return null;
        });
        CalcView other = waitFor("a second window", () -> Ui.windows().size() == 2 ? Ui.windows().get(1) : null);
        Sheet sheet = shownSheet(other);
        assertEquals("42", sheet.getCellText(0, 0));
        assertEquals("far", sheet.getCellText(0, 2));
    }

    /** Writes the book encrypted with the password. */
    static File writeEncrypted(File file, String password) throws Exception {
        // The unencrypted copy is written beside the target as plain.xlsx and stays there.
        File plain = writeBook(new XSSFWorkbook(), new File(file.getParentFile(), "plain.xlsx"));
        try (POIFSFileSystem fs = new POIFSFileSystem()) {
            Encryptor encryptor = new EncryptionInfo(EncryptionMode.agile).getEncryptor();
            // Ties the password to the encryptor before any data is written through it.
            encryptor.confirmPassword(password);
            try (OutputStream out = encryptor.getDataStream(fs)) {
                // Bytes copied into the data stream are stored encrypted inside the POIFS
                // container.
                Files.copy(plain.toPath(), out);
            }
            try (OutputStream out = new FileOutputStream(file)) {
                // The file on disk is the POIFS container holding the encrypted package, not the
                // zip written above.
                fs.writeFilesystem(out);
            }
        }
        return file;
    }

    static void answerPassword(String password, String buttonText) throws Exception {
        // Fills the password dialog and presses the named button on the event thread.
        JPasswordField field = dialogWith(JPasswordField.class);
        onEdt(() -> {
            field.setText(password);
            button(field, buttonText).doClick();
            return null;
        });
    }

    @Test
    void protectedBookOpensWithTheRightPasswordOnly() throws Exception {
        File file = writeEncrypted(new File(dir, "secret.xlsx"), "pass");
        CalcView view = start();
        SwingUtilities.invokeLater(() -> OpenAction.INSTANCE.openFile(view, file.getPath()));
        // Cancel with an empty password must close the prompt and leave no message behind.
        answerPassword("", "Cancel");
        Thread.sleep(300);
        assertTrue(Ui.noDialog());
        SwingUtilities.invokeLater(() -> OpenAction.INSTANCE.openFile(view, file.getPath()));
        answerPassword("wrong", "OK");
        // A wrong password ends in a message that mentions the password, and the view stays empty.
        assertTrue(message().contains("password"));
        assertNull(onEdt(view::getBook));
        SwingUtilities.invokeLater(() -> OpenAction.INSTANCE.openFile(view, file.getPath()));
        answerPassword("pass", "OK");
        // The title keeps the file name for a decrypted book too.
        assertShowsBook(view, "secret.xlsx");
    }

    @Test
    void earlierBiffMissingAndBrokenFilesSayWhyAndOpenNothing() throws Exception {
        File biff4 = new File(dir, "old4.xls");
        // For these bytes the expected message mentions earlier versions.
        Files.write(biff4.toPath(), new byte[] {0x09, 0x04, 6, 0, 0, 0, 0x10, 0, 0, 0});
        File broken = new File(dir, "broken.xlsx");
        Files.write(broken.toPath(), new byte[] {'P', 'K', 3, 4, 1, 2, 3});
        CalcView view = start();
        SwingUtilities.invokeLater(() -> OpenAction.INSTANCE.openFile(view, biff4.getPath()));
        assertTrue(message().contains("earlier"));
        // A path with no file behind it; the message must name the file.
        SwingUtilities.invokeLater(() -> OpenAction.INSTANCE.openFile(view, new File(dir, "none.xls").getPath()));
        assertTrue(message().contains("none.xls"));
        SwingUtilities.invokeLater(() -> OpenAction.INSTANCE.openFile(view, broken.getPath()));
        assertTrue(message().contains("broken.xlsx"));
        // None of the three failures may leave a book, an extra window or a running loader behind.
        assertNull(onEdt(view::getBook));
        assertEquals(1, onEdt(() -> Ui.windows().size()));
        assertFalse(onEdt(() -> com.tf.cvcalc.view.LoaderThread.isRunning()));
    }
}
