package com.tf.cvcalc.view;

import com.tf.cvcalc.base.util.DashedLine;
import com.tf.cvcalc.doc.CellBounds;
import com.tf.cvcalc.doc.Sheet;
import com.tf.cvcalc.view.print.PrintException2;
import com.tf.cvcalc.view.print.SheetPrinter;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.TreeSet;
import java.util.Vector;

/**
 * What the grid of a book view shows besides the cells: the page breaks, as dashed lines, once
 * the page setup was confirmed or the sheet was shown in the print preview. The breaks are laid
 * out as printing lays out the pages, and again after the cells or the page setup change.
 */
public class ViewOptions {

    private final BookView view;

    private boolean printPreview;

    /** The sheet whose breaks are laid out, or null when they are to be laid out again. */
    private Sheet laidOut;

    /** The rows and the columns that end a page, but the last. */
    private int[] rowBreaks = new int[0];

    private int[] columnBreaks = new int[0];

    ViewOptions(BookView view) {
        this.view = view;
        view.getEventSupport().addListener(e -> clearPageBreaks());
    }

    /** @param printPreview true to show the page breaks in the grid */
    public void setPrintPreview(boolean printPreview) {
        this.printPreview = printPreview;
        clearPageBreaks();
        view.repaint();
    }

    /** @return true while the grid shows the page breaks */
    public boolean isPrintPreview() {
        return printPreview;
    }

    /** Lays the page breaks out again when they are next painted. */
    public void clearPageBreaks() {
        laidOut = null;
    }

    /** Draws the page breaks of the sheet shown over the cells of the pane. */
    void paintPageBreaks(Graphics g, SheetPane pane) {
        Sheet sheet = view.getSheet();
        if (sheet == null || !(printPreview || sheet.isPreviewing())) {
            return;
        }
        if (laidOut != sheet || sheet.getPageSettings().isDirty()) {
            layOut(sheet, g);
        }
        int col = sheet.getFrozenColumns() > 0 ? sheet.getFrozenLeft() : view.getScrollState().getLeftColumn();
        int row = sheet.getFrozenRows() > 0 ? sheet.getFrozenTop() : view.getScrollState().getTopRow();
        g.setColor(Color.DARK_GRAY);
        for (int r : rowBreaks) {
            Rectangle cell = pane.getCellRect(r, col);
            if (cell != null && cell.height > 0) {
                DashedLine.drawHorizontal(g, cell.x, pane.getWidth(), cell.y + cell.height - 1, 3, 2);
            }
        }
        for (int c : columnBreaks) {
            Rectangle cell = pane.getCellRect(row, c);
            if (cell != null && cell.width > 0) {
                DashedLine.drawVertical(g, cell.y, pane.getHeight(), cell.x + cell.width - 1, 3, 2);
            }
        }
    }

    /** Pages the sheet as printing does, and keeps the rows and columns where pages end. */
    private void layOut(Sheet sheet, Graphics g) {
        TreeSet<Integer> rows = new TreeSet<Integer>();
        TreeSet<Integer> columns = new TreeSet<Integer>();
        try {
            SheetPrinter printer = new SheetPrinter(view, null, null, new int[0], g);
            printer.allocatePageRanges();
            Vector pages = printer.collectPageRanges(0, sheet.getPageItems(), false, false);
            for (Object page : pages) {
                rows.add(((CellBounds) page).getLastRow());
                columns.add(((CellBounds) page).getLastColumn());
            }
        } catch (PrintException2 e) {
            // Nothing prints, so there are no breaks.
        }
        if (!rows.isEmpty()) {
            rows.remove(rows.last());
        }
        if (!columns.isEmpty()) {
            columns.remove(columns.last());
        }
        rowBreaks = rows.stream().mapToInt(Integer::intValue).toArray();
        columnBreaks = columns.stream().mapToInt(Integer::intValue).toArray();
        sheet.getPageSettings().setDirty(false);
        laidOut = sheet;
    }
}
