/*
 * Holds the platform printer job, obtained once when an instance is built through forSheet,
 * together with a sheet and a page format that callers set and read back. getPrintableSize asks
 * the printer job for its default page. It returns null when that page has both width and height
 * zero, and otherwise returns the sheet's own configured page size rather than the printer's.
 */
package com.tf.cvcalc.view.print;

import com.tf.common.debug.DebugFlags;
import com.tf.cvcalc.doc.Sheet;

import java.awt.Dimension;
import java.awt.print.PageFormat;
import java.awt.print.PrinterJob;

public final class PrintJobManager {
    private PrinterJob printerJob = null;
    private PageFormat pageFormat = null;
    private Sheet sheet;
    public static boolean verbose = false;

    public static PrintJobManager forSheet(Sheet sheet) {
        return new PrintJobManager(sheet);
    }

    private PrintJobManager(Sheet sheet) {
        this.setSheet(sheet);
        if (DebugFlags.DEBUG) {
            System.out.println("Before Creating PrinterJob");
        }

        // The debug messages around this call print only when DebugFlags.DEBUG is on.
        this.printerJob = PrinterJob.getPrinterJob();
        if (DebugFlags.DEBUG) {
            System.out.println("PrinterJob Created");
        }

    }

    public PrinterJob getPrinterJob() {
        return this.printerJob;
    }

    public final void setPageFormat(PageFormat pageFormat) {
        this.pageFormat = pageFormat;
    }

    public final PageFormat getPageFormat() {
        return this.pageFormat;
    }

    public void setSheet(Sheet sheet) {
        this.sheet = sheet;
    }

    public Dimension getPrintableSize() {
        PageFormat pf = this.getPrinterJob().defaultPage();
        return pf.getWidth() == 0.0D && pf.getHeight() == 0.0D ? null : this.sheet.getPageSettings().getPageSize();
    }
}
