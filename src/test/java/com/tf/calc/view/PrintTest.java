/*
 * Checks the window's print paths. These are the print dialog on a PostScript stream print
 * service, print to file through a file chooser, and the PDF written when the calc.filterSupport
 * property is set. They also cover the message when nothing can print, a refused page range, and
 * PrintAction's print and export calls used directly. Results are read from the bytes a stream
 * service wrote, by counting "%%Page:" markers in the PostScript, or by counting PDF pages with
 * PdfReader. System properties and the static offered service are set by single tests and reset in
 * closeWindows, so no test inherits another's printing setup.
 */
package com.tf.calc.view;

import static com.tf.calc.view.OpenBookTest.shownSheet;
import static com.tf.calc.view.OpenBookTest.writeBook;
import static com.tf.calc.view.Ui.dialogWith;
import static com.tf.calc.view.Ui.onEdt;
import static com.tf.calc.view.Ui.start;
import static com.tf.calc.view.Ui.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lowagie.text.pdf.PdfReader;
import com.tf.cvcalc.doc.AppContext;
import com.tf.cvcalc.doc.DocumentProperties;
import com.tf.cvcalc.view.action.PrintAction;
import com.tf.cvcalc.view.print.PrintDialog;

import java.awt.event.InputEvent;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Properties;

import javax.print.DocFlavor;
import javax.print.MultiDocPrintService;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.StreamPrintService;
import javax.print.StreamPrintServiceFactory;
import javax.print.attribute.AttributeSet;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.standard.Destination;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Printing: the print dialog on a print service, print to file, the filter path that writes a
 * PDF when there is no print service, and the export call.
 */
class PrintTest {

    /**
     * open writes print.xlsx here; the tool bar test expects its PDF beside it as print.pdf.
     */
    @TempDir
    File dir;

    /** The print service that the machine offers while a test sets it; none otherwise. */
    static PrintService offered;

    @AfterEach
    void closeWindows() throws Exception {
        // System properties are process-wide, so without clearing them a later test would still
        // have filter or simple printing switched on.
        System.clearProperty("calc.filterSupport");
        System.clearProperty("calc.simplePrint");
        // The lookup registered in printingTheSelectionPrintsItsAreasOnly reads this field on
        // every call, and javax.print has no call to unregister it; null makes it offer no
        // services afterwards.
        offered = null;
        Ui.closeAll();
    }

    CalcView open() throws Exception {
        // Each test that calls open gets the same file name inside its own temporary folder.
        CalcView view = start(writeBook(new XSSFWorkbook(), new File(dir, "print.xlsx")).getPath());
        shownSheet(view);
        return view;
    }

    static int pages(File pdf) throws Exception {
        PdfReader reader = new PdfReader(pdf.getPath());
        try {
            return reader.getNumberOfPages();
        } finally {
            reader.close();
        }
    }

    @Test
    void withoutPrintServiceTheFilterWritesThePdfFileChosenInItsDialog() throws Exception {
        System.setProperty("calc.filterSupport", "true");
        CalcView view = open();
        Ui.choose(view, "File", "Print");
        // A dialog holding a JSpinner is taken to be the filter's print dialog, which opens
        // because the property is set.
        JSpinner spinner = dialogWith(JSpinner.class);
        File pdf = new File(dir, "out.pdf");
        onEdt(() -> {
            java.awt.Window box = SwingUtilities.getWindowAncestor(spinner);
            for (JCheckBox check : Ui.find(box, JCheckBox.class)) {
                if (check.getText().startsWith("Write to")) {
                    check.setSelected(true);
                }
            }
            // The path field is found by its text ending in ".pdf", so it must already hold a PDF
            // path before it is replaced.
            Ui.find(box, JTextField.class).stream().filter(f -> f.getText().endsWith(".pdf")).findFirst().get().setText(pdf.getPath());
            OpenBookTest.button(spinner, "OK").doClick();
            return null;
        });
        // Writing can finish after OK returns, so the test waits; File.length is 0 while the file
        // does not exist.
        waitFor("the PDF", () -> pdf.length() > 0);
        assertEquals(1, pages(pdf));
    }

    @Test
    void withoutPrintServiceOrFilterSupportPrintSaysSo() throws Exception {
        // With calc.filterSupport unset, Print shows a message box instead of a print dialog.
        CalcView view = open();
        Ui.choose(view, "File", "Print");
        assertTrue(Ui.message().contains("No print service"));
    }

    @Test
    void previewPagesExportsThePdfNamedByTheDocumentProperty() throws Exception {
        CalcView view = open();
        File pdf = new File(dir, "export.pdf");
        Properties properties = new Properties();
        properties.setProperty("pdfFilePath", pdf.getPath());
        // The properties go into the AppContext singleton, and pdfFilePath names the export's
        // target; closeWindows does not reset them.
        AppContext.getInstance().setDocumentProperties(new DocumentProperties(properties));
        onEdt(() -> {
            // The test reads the PDF right after this call without waiting, so the export must be
            // complete when previewPages returns.
            PrintAction.previewPages(view.getBookView(), false, 1, true, false);
            return null;
        });
        assertEquals(1, pages(pdf));
    }

    /** A print service that writes PostScript into the stream. */
    static StreamPrintService postScript(ByteArrayOutputStream out) {
        DocFlavor flavor = DocFlavor.SERVICE_FORMATTED.PAGEABLE;
        // Indexing with [0] throws if the runtime offers no PostScript stream factory; the
        // returned service writes every job into out.
        return StreamPrintServiceFactory.lookupStreamPrintServiceFactories(flavor, "application/postscript")[0].getPrintService(out);
    }

    @Test
    void printDialogPrintsToTheChosenServiceAndToAFile() throws Exception {
        CalcView view = open();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintService service = postScript(out);
        HashPrintRequestAttributeSet attributes = new HashPrintRequestAttributeSet();
        // The dialog is shown from a later event so the test thread can find it; attributes is the
        // set the dialog fills in.
        SwingUtilities.invokeLater(() -> PrintDialog.show(view, attributes, DocFlavor.SERVICE_FORMATTED.PAGEABLE, service,
                new PrintService[] {service}));
        JCheckBox toFile = dialogWith(JCheckBox.class);
        PrintDialog dialog = (PrintDialog) SwingUtilities.getWindowAncestor(toFile);
        onEdt(() -> {
            OpenBookTest.button(toFile, "Print").doClick();
            assertEquals(service, dialog.getPrintService());
            // The test prints itself through printPages, passing the service, page ranges, copies
            // and collation that the dialog holds.
            PrintAction.PRINT_ACTION.printPages(view.getBookView(), dialog.getPrintService(),
                    attributes, dialog.getPageRanges(), dialog.getCopies(), dialog.isCollate(), false);
            return null;
        });
        // A PostScript job begins with "%!PS"; ISO-8859-1 maps each byte to one character, so
        // decoding never fails on binary bytes.
        assertTrue(out.toString("ISO-8859-1").startsWith("%!PS"));

        // Print to file: the chosen file becomes the job's destination.
        HashPrintRequestAttributeSet second = new HashPrintRequestAttributeSet();
        SwingUtilities.invokeLater(() -> PrintDialog.show(view, second, DocFlavor.SERVICE_FORMATTED.PAGEABLE, service,
                new PrintService[] {service}));
        // The same PrintDialog instance is shown again, which is why dialog and toFile from the
        // first round still refer to it.
        waitFor("the dialog again", () -> dialog.isShowing());
        File target = new File(dir, "job.prn");
        onEdt(() -> {
            for (JCheckBox check : Ui.find(dialog, JCheckBox.class)) {
                if (check.getText().contains("file")) {
                    check.setSelected(true);
                }
            }
            // Print is clicked from a later event because it opens a file chooser that the test
            // thread must then handle.
            SwingUtilities.invokeLater(() -> OpenBookTest.button(toFile, "Print").doClick());
            return null;
        });
        JFileChooser chooser = dialogWith(JFileChooser.class);
        onEdt(() -> {
            chooser.setSelectedFile(target);
            chooser.approveSelection();
            return null;
        });
        // The chosen file is stored as a Destination attribute in the set passed to show, so the
        // test waits until that set holds one.
        Destination destination = waitFor("the destination", () -> (Destination) second.get(Destination.class));
        assertNotNull(destination);
        assertEquals(target.toURI(), destination.getURI());
    }

    @Test
    void printingTheSelectionPrintsItsAreasOnly() throws Exception {
        File file = new File(dir, "rows.xlsx");
        try (XSSFWorkbook wb = new XSSFWorkbook(); OutputStream out = new FileOutputStream(file)) {
            org.apache.poi.ss.usermodel.Sheet s = wb.createSheet("Data");
            // There are 200 numbered rows in one column, enough for the whole sheet to print as
            // more than one page.
            for (int r = 0; r < 200; r++) {
                s.createRow(r).createCell(0).setCellValue(r);
            }
            wb.write(out);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        offered = postScript(out);
        // The provider reports offered as both the default and the only service, so File > Print
        // finds the stream service; because it reads the static field on each call, assigning
        // offered later changes the service it returns.
        PrintServiceLookup.registerServiceProvider(new PrintServiceLookup() {
            public PrintService getDefaultPrintService() {
                return offered;
            }

            public PrintService[] getPrintServices() {
                return offered == null ? new PrintService[0] : new PrintService[] {offered};
            }

            public PrintService[] getPrintServices(DocFlavor flavor, AttributeSet attributes) {
                return getPrintServices();
            }

            public MultiDocPrintService[] getMultiDocPrintServices(DocFlavor[] flavors, AttributeSet attributes) {
                return new MultiDocPrintService[0];
            }
        });
        CalcView view = start(file.getPath());
        shownSheet(view);
        onEdt(() -> {
            SelectEditTest.press(view.getBookView(), 1, 0, 0);
            // Pressing zero-based row 1, column 0 and then row 3, column 2 with Shift selects
            // A2:C4, which fits on one page.
            SelectEditTest.press(view.getBookView(), 3, 2, InputEvent.SHIFT_DOWN_MASK);
            return null;
        });
        Ui.choose(view, "File", "Print");
        PrintDialog dialog = (PrintDialog) SwingUtilities.getWindowAncestor(dialogWith(JCheckBox.class));
        onEdt(() -> {
            JRadioButton selection = Ui.find(dialog, JRadioButton.class).stream()
                    .filter(r -> r.getText().equals("Selection")).findFirst().get();
            selection.doClick();
            SwingUtilities.invokeLater(() -> OpenBookTest.button(selection, "Print").doClick());
            return null;
        });
        waitFor("the printed pages", () -> out.size() > 0 && Ui.noDialog());
        // Splitting on "%%Page:" gives one more piece than there are markers, so length - 1 is the
        // page count; here it is 1.
        assertEquals(1, out.toString("ISO-8859-1").split("%%Page:").length - 1);

        // The tool bar's print, without the dialog, prints the whole sheet again.
        ByteArrayOutputStream sheet = new ByteArrayOutputStream();
        // A new buffer is offered so the second job's pages are counted apart from the first.
        offered = postScript(sheet);
        SwingUtilities.invokeLater(printButton(view)::doClick);
        waitFor("the sheet's pages", () -> sheet.size() > 0 && Ui.noDialog());
        assertTrue(sheet.toString("ISO-8859-1").split("%%Page:").length - 1 > 1);
    }

    static javax.swing.AbstractButton printButton(CalcView view) throws Exception {
        // Looks on the event thread for the button whose action is PRINT_ACTION; get() fails the
        // test if there is none.
        return onEdt(() -> Ui.find(view.getContentPane(), javax.swing.AbstractButton.class).stream()
                .filter(b -> b.getAction() == PrintAction.PRINT_ACTION).findFirst().get());
    }

    @Test
    void aFailedPrintJobSaysSo() throws Exception {
        // Simple print with no printer: the platform's print job fails.
        System.setProperty("calc.simplePrint", "true");
        CalcView view = open();
        SwingUtilities.invokeLater(printButton(view)::doClick);
        assertEquals("An error occurred while printing.", Ui.message());
    }

    @Test
    void theToolBarsPrintButtonPrintsWithoutAskingAndABadPageRangeIsRefused() throws Exception {
        System.setProperty("calc.filterSupport", "true");
        CalcView view = open();
        // With filter support and no service, the tool bar's print writes print.pdf next to the
        // workbook and names that path in its message.
        SwingUtilities.invokeLater(printButton(view)::doClick);
        File pdf = new File(dir, "print.pdf");
        assertTrue(Ui.message().contains(pdf.getPath()));
        assertEquals(1, pages(pdf));

        PrintService service = postScript(new ByteArrayOutputStream());
        SwingUtilities.invokeLater(() -> PrintDialog.show(view, new HashPrintRequestAttributeSet(), DocFlavor.SERVICE_FORMATTED.PAGEABLE,
                service, new PrintService[] {service}));
        javax.swing.JRadioButton pagesRadio = waitFor("the pages choice", () -> {
            // Searches every open window for a showing PrintDialog and returns null until its
            // "Pages" button can be found.
            for (java.awt.Window w : java.awt.Window.getWindows()) {
                if (w instanceof PrintDialog && w.isShowing()) {
                    return Ui.find(w, javax.swing.JRadioButton.class).stream().filter(r -> r.getText().startsWith("Pages")).findFirst().orElse(null);
                }
            }
            return null;
        });
        onEdt(() -> {
            pagesRadio.doClick();
            // The first text field in the dialog is taken to be the page range, and "x-y" holds no
            // page numbers.
            Ui.find(SwingUtilities.getWindowAncestor(pagesRadio), JTextField.class).get(0).setText("x-y");
            SwingUtilities.invokeLater(() -> OpenBookTest.button(pagesRadio, "Print").doClick());
            return null;
        });
        // The refusal comes as a message box mentioning pages, and nothing is printed.
        assertTrue(Ui.message().contains("page"));
    }
}
