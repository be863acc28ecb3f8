package com.tf.cvcalc.view;

import com.tf.cvcalc.ctrl.filter.ProgressSource;
import com.tf.cvcalc.view.ui.StatusBar;

import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Printable;

/**
 * Pages handed to the printer, which count the pages printed so that a status bar can show the
 * progress.
 */
public class PageablePrinter implements Pageable, ProgressSource {

    private final Pageable pages;

    private StatusBar statusBar;

    private volatile int printed;

    public PageablePrinter(Pageable pages) {
        this.pages = pages;
    }

    /** @param statusBar the status bar that shows the progress, or null */
    public void setStatusBar(StatusBar statusBar) {
        this.statusBar = statusBar;
    }

    public int getNumberOfPages() {
        return pages.getNumberOfPages();
    }

    public PageFormat getPageFormat(int pageIndex) {
        return pages.getPageFormat(pageIndex);
    }

    public Printable getPrintable(int pageIndex) {
        Printable page = pages.getPrintable(pageIndex);
        return (g, format, index) -> {
            int result = page.print(g, format, index);
            printed = Math.max(printed, pageIndex + 1);
            if (statusBar != null) {
                statusBar.repaint();
            }
            return result;
        };
    }

    public int getMinimum() {
        return 0;
    }

    public int getMaximum() {
        return getNumberOfPages();
    }

    /** @return the pages printed so far */
    public int getValue() {
        return printed;
    }
}
