package com.tf.common.filter;

import com.tf.common.i18n.LocaleManager;
import com.tf.cvcalc.view.BookView;
import com.tf.cvcalc.view.PageablePrinter;

import java.awt.GraphicsEnvironment;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.util.HashMap;
import java.util.ResourceBundle;

import javax.print.DocFlavor;
import javax.print.DocPrintJob;
import javax.print.PrintException;
import javax.print.PrintService;
import javax.print.ServiceUI;
import javax.print.SimpleDoc;
import javax.print.StreamPrintServiceFactory;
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
     * Prints the pages into a PostScript file, which a filter can take on.
     *
     * @param settings the filter's settings; this form reads none of them
     * @return the file, a temporary one
     */
    public static File exportToFile(PageablePrinter printer, DocFlavor flavor, HashMap settings) {
        StreamPrintServiceFactory[] factories = StreamPrintServiceFactory.lookupStreamPrintServiceFactories(flavor,
                "application/postscript");
        if (factories.length == 0) {
            throw new IllegalStateException("No PostScript output is available");
        }
        try {
            File file = File.createTempFile("print", ".ps");
            try (OutputStream out = new FileOutputStream(file)) {
                factories[0].getPrintService(out).createPrintJob().print(new SimpleDoc(printer, flavor, null), null);
            } catch (PrintException e) {
                throw new IOException(e);
            }
            return file;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
