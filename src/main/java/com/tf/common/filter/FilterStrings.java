package com.tf.common.filter;

import com.tf.common.font.FontManager;
import com.tf.common.i18n.LocaleManager;
import com.tf.cvcalc.view.BookView;
import com.tf.cvcalc.view.PageablePrinter;

import java.awt.GraphicsEnvironment;
import java.awt.print.Book;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.HashMap;
import java.util.ResourceBundle;

import javax.print.DocFlavor;
import javax.print.DocPrintJob;
import javax.print.PrintException;
import javax.print.PrintService;
import javax.print.ServiceUI;
import javax.print.SimpleDoc;
import javax.print.attribute.PrintRequestAttributeSet;

/**
 * The texts of printing and the print filters, and the print jobs they send.
 */
public class FilterStrings {

    private static final String BUNDLE = "com.tf.common.filter.resources.FilterStrings";

    public static String getString(String key) {
        return ResourceBundle.getBundle(BUNDLE, LocaleManager.getLocale(), FilterStrings.class.getClassLoader())
                .getString(key);
    }

    /**
     * Prints the pages with the service.
     *
     * @param showDialog true to let the user confirm the printer and its settings in the
     *        platform's print dialog first; cancelling it prints nothing
     */
    public static void printJob(PageablePrinter printer, PrintRequestAttributeSet attributes, DocFlavor flavor,
            PrintService service, BookView view, boolean showDialog) throws PrintException {
        if (showDialog) {
            java.awt.Point at = view.isShowing() ? view.getLocationOnScreen() : new java.awt.Point(100, 100);
            service = ServiceUI.printDialog(GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice()
                    .getDefaultConfiguration(), at.x + 50, at.y + 50, new PrintService[] {service}, service, flavor,
                    attributes);
            if (service == null) {
                return;
            }
        }
        DocPrintJob job = service.createPrintJob();
        job.print(new SimpleDoc(printer, flavor, null), attributes);
    }

    /**
     * Writes the pages as a PDF file: the one the settings name when "tofile" is set, else a
     * temporary one that the filter then takes on.
     *
     * @return the file written
     */
    public static File exportToFile(PageablePrinter printer, DocFlavor flavor, HashMap settings) {
        try {
            File file = Boolean.TRUE.equals(settings.get("tofile")) ? new File((String) settings.get("file"))
                    : File.createTempFile("print", ".pdf");
            Book book = new Book();
            for (int i = 0; i < printer.getNumberOfPages(); i++) {
                book.append(printer.getPrintable(i), printer.getPageFormat(i));
            }
            new PrintFilter(file.getPath(), book, true, true).export(FontManager.getInstance(), null, null);
            return file;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
