/*
 * Prints or exports a workbook's sheets by first cutting each sheet into page-sized cell ranges
 * and then handing those pages to a print job or an export filter. The constructor computes a
 * print scale and a PageFormat for every sheet. Each of the three entry points calls buildBook
 * first. buildBook runs collectPageRanges, which measures the sheet and calls paginate for each
 * area, and then appends one PagePrintable per page to a java.awt.print.Book. When the job renders
 * a page, printPage maps its index back to a sheet's range list and draws it through that sheet's
 * PrintPreviewPanel2. pageRanges, sheetComponents, pageBreakers, lastPrintRow/lastPrintColumn,
 * selectedPages and pagesPrinted are shared state that these steps fill in, in that order.
 */
package com.tf.cvcalc.view.print;

import com.tf.common.control.impl.AppletFileDialogFactory;
import com.tf.common.control.print.PrintCopies;
import com.tf.common.debug.DebugFlags;
import com.tf.common.filter.FilterRegistry;
import com.tf.common.filter.FilterStrings;
import com.tf.common.filter.FilterTarget;
import com.tf.common.filter.PrintFilter;
import com.tf.common.font.FontManager;
import com.tf.common.i18n.LocaleManager;
import com.tf.cvcalc.base.AppPropertyChangeEvent;
import com.tf.cvcalc.base.format.CellFormat;
import com.tf.cvcalc.base.text.TextMetrics;
import com.tf.cvcalc.base.util.ScaleUtil;
import com.tf.cvcalc.ctrl.filter.CalcFilterTarget;
import com.tf.cvcalc.doc.AppContext;
import com.tf.cvcalc.doc.Cell;
import com.tf.cvcalc.doc.CellBounds;
import com.tf.cvcalc.doc.CellRange;
import com.tf.cvcalc.doc.DocumentProperties;
import com.tf.cvcalc.doc.MessageResources;
import com.tf.cvcalc.doc.PageItemList;
import com.tf.cvcalc.doc.PageSettings;
import com.tf.cvcalc.doc.PaperSize;
import com.tf.cvcalc.doc.Row;
import com.tf.cvcalc.doc.ShapeBounds;
import com.tf.cvcalc.doc.ShapeUtils;
import com.tf.cvcalc.doc.Sheet;
import com.tf.cvcalc.doc.SheetExtent;
import com.tf.cvcalc.doc.Workbook;
import com.tf.cvcalc.doc.util.StringUtil;
import com.tf.cvcalc.view.Alerts;
import com.tf.cvcalc.view.BookView;
import com.tf.cvcalc.view.CalcContext;
import com.tf.cvcalc.view.PageablePrinter;
import com.tf.cvcalc.view.ShapeConverter;
import com.tf.cvcalc.view.TextRenderer;
import com.tf.cvcalc.view.ui.StatusBar;
import com.tf.drawing.DrawingShape;
import com.tf.drawing.ShapeGroup;
import com.tf.drawing.IShapeList;
import com.tf.io.custom.CustomIOException;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Window;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.File;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Vector;

import javax.print.DocFlavor;
import javax.print.PrintException;
import javax.print.PrintService;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.JobName;

/**
 * Passes itself to PrintFilter.export and to every PagePrintable and PageSplitter it creates, so
 * those objects read back its page ranges, scales and page number.
 */
public class SheetPrinter implements CalcFilterTarget, FilterTarget {

    /** Empty page... zero width, zero height */
    public static final CellBounds EMPTY_RANGE = new CellBounds(0, 0, 0, 0);

    /** Current View */
    private BookView view;

    /** Current Document */
    private Workbook document = null;

    /** Pagination module */
    private transient PageSplitter[] pageBreakers = null;

    /** PrintPreviewPanel2 module */
    private transient PrintPreviewPanel2[] sheetComponents = null;

    int startColumn;
    int startRow;
    int endColumn;
    int endRow;

    /** page ranges of visiting sheet */
    private Vector[] pageRanges = null;

    /** total page count */
    private int pageCount;

    /** current visiting page number */
    private int currentPage = 1;

    /** last row of the computed print bounds */
    private int lastPrintRow = 0;

    /** last column of the computed print bounds */
    private int lastPrintColumn = 0;

    /** print painter */
    private PrintJobManager[] pagePainters = null;

    /** print request attribute set */
    private PrintRequestAttributeSet attributes;

    /** print service */
    private PrintService printService;

    /** zoom */
    private double[] scales;

    /** selected pages */
    private int[] selectedPages;

    /** graphics */
    private Graphics graphics;

    /** save to file or not */
    private boolean saveToFile;

    /** current page number */
    private transient int pageNumber;

    /** number of pages collected so far */
    private int pagesPrinted;

    /**
     * Create printing painter
     */
    public SheetPrinter(BookView view, PrintService printService, PrintRequestAttributeSet attributes, int[] selectedPages, Graphics graphics) {
        this.view = view;
        document = view.getBook();
        // One print scale per sheet, indexed by sheet index, computed from the graphics passed in.
        // collectPageRanges later applies it to the sheet extent after the unzoomed measurement.
        scales = new double[document.getSheetCount()];
        // Sized to the sheet count, but collectPageRanges stores each splitter at the data slot
        // (dataIdx), not at the sheet index.
        pageBreakers = new PageSplitter[document.getSheetCount()];
        for (int i = 0; i < document.getSheetCount(); i++) {
            scales[i] = PrintPreviewPanel.computeZoom(view.getCalcContext(), document.getSheet(i), graphics);
        }
        this.printService = printService;
        this.attributes = attributes;
        this.selectedPages = selectedPages;
        // initPageFormats does not use graphics, so setting the field after this call is enough.
        // measureSheetBounds reads it later, and a null value makes computePrintBounds fall back
        // to a 1x1 image.
        initPageFormats(view, attributes);
        this.graphics = graphics;
    }

    /**
     * Initializing print options
     */
    private void initPageFormats(BookView view, PrintRequestAttributeSet attributes) {
        // One manager per sheet in workbook order. buildBook finds the right one through
        // document.indexOf, so the order must match the workbook.
        pagePainters = new PrintJobManager[document.getSheetCount()];

        for (int i = 0; i < document.getSheetCount(); i++) {
            Sheet sheet = document.getSheet(i);
            pagePainters[i] = PrintJobManager.forSheet(document.getSheet(i));

            PageFormat pageFormat = new PageFormat();

            pageFormat.setOrientation(sheet.getPageSettings().isLandscape() ? PageFormat.LANDSCAPE : PageFormat.PORTRAIT);

            // The page settings' paper size value is used directly as an index into
            // PageSettings.PAPER_SIZES.
            PaperSize thePaperSize = PageSettings.PAPER_SIZES[sheet.getPageSettings().getPaperSize()];

            // set paper size and imageable area
            Paper paper = new Paper();

            paper.setSize(thePaperSize.getWidth(), thePaperSize.getHeight());
            // The imageable area covers the whole sheet of paper, so the PageFormat itself adds no
            // margin.
            paper.setImageableArea(0, 0, paper.getWidth(), paper.getHeight());
            if (DebugFlags.DEBUG) {
                System.out.println("[CVSheetView::print] Paper Size : " + thePaperSize.getWidth() + "," + paper.getHeight());
                System.out.println("[CVSheetView::print] ImageableArea : 0,0," + paper.getWidth() + "," + paper.getHeight());
            }
            pageFormat.setPaper(paper);

            pagePainters[i].setPageFormat(pageFormat);
        }

        // The job name is the document name taken from the "String Path" view argument, in the
        // current locale. It is only added when an attribute set was supplied.
        if (attributes != null) {
            String fileName = StringUtil.getDocumentName(view.getArguments().getString("String Path", null));
            attributes.add(new JobName(fileName, LocaleManager.getLocale()));
        }
    }

    /**
     * Gives every sheet an empty range list. buildBook replaces the whole array anyway, sized to
     * the sheets it prints.
     */
    public void allocatePageRanges() {
        pageRanges = new Vector[document.getSheetCount()];
        for (int i = 0; i < document.getSheetCount(); i++) {
            pageRanges[i] = new Vector();
        }
    }

    /**
     * Print or Export
     */
    @SuppressWarnings("unchecked")
    public boolean printOrExport(boolean isExport, int copies, boolean collate, boolean showDialog, OutputStream out, boolean usePageNumber,
            boolean isWholeSheetRange) {
        // Building the book fills pageRanges and sheetComponents. A null book means
        // collectPageRanges threw and the view has already shown the print error.
        final Book pageBook = buildBook(usePageNumber, isWholeSheetRange);
        if (pageBook == null) {
            return false;
        }

        // Set false when the print job fails.
        boolean printed = true;
        if (isExport) {
            boolean isOK = false;
            PrintFilter expt = null;
            // With a stream the pages are exported straight into it. Otherwise the target path
            // comes from the document properties.
            if (out != null) {
                expt = new PrintFilter(out, pageBook);
                try {
                    isOK = expt.export(FontManager.getInstance(), this, view);
                } catch (CustomIOException e) {
                    // A failed export is only printed, so isOK stays false and the method returns
                    // false.
                    e.printStackTrace();
                }
            } else {
                DocumentProperties prop = AppContext.getInstance().getDocumentProperties();
                if (prop == null) {
                    // Without document properties there is no target path, so the export is
                    // abandoned before any filter is created.
                    return false;
                }

                String fileName = (String) prop.getProperty("pdfFilePath");
                // A target that is not a local file opens a dialog window from
                // AppletFileDialogFactory, which is closed again once export returns.
                boolean isURL = !StringUtil.isLocalFile(fileName);
                Window win = null;
                if (isURL) {
                    win = AppletFileDialogFactory.getDialogWindow(view);
                }

                expt = new PrintFilter(fileName, pageBook, saveToFile, true);
                try {
                    isOK = expt.export(FontManager.getInstance(), this, view);
                } catch (CustomIOException e) {
                    e.printStackTrace();
                }

                if (win != null) {
                    AppletFileDialogFactory.closeDialogWindow(win);
                }
            }

            // clean buffer
            for (int i = 0; i < pageRanges.length; i++) {
                // Only the entries are nulled, not the arrays. A later printPage call needs
                // buildBook to run again first.
                sheetComponents[i] = null;
                pageRanges[i] = null;
            }

            return isOK;
        } else {
            DocFlavor.SERVICE_FORMATTED pFlavor = DocFlavor.SERVICE_FORMATTED.PAGEABLE;
            // PrintCopies wraps the book with the copy count and collate flag, and PageablePrinter
            // reports progress to the status bar when one is found.
            PrintCopies pageable = new PrintCopies(pageBook, copies, collate);
            PageablePrinter printer = new PageablePrinter(pageable);

            // The status bar is looked up by the component name "StatusBar" and may be null, which
            // is why every use below is guarded.
            StatusBar statusBar = (StatusBar) Alerts.findComponent((Container) view.getComponent(), "StatusBar");
            printer.setStatusBar(statusBar);
            if (statusBar != null) {
                statusBar.startProgress(printer);
                statusBar.setMessage(MessageResources.getString("ID_STATUS_PRINTING"));
            }

            try {

                // The print service, attributes and showDialog choice are all handed to
                // FilterStrings.printJob, which runs the job.
                FilterStrings.printJob(printer, attributes, pFlavor, printService, view, showDialog);

            } catch (PrintException exception) {
                // Both catch blocks do the same thing: mark the job failed, show the print alert
                // with type 2, and print the trace only in debug mode.
                printed = false;
                Alerts.showAlert(FilterStrings.getString("IDS_PRINT_PRINTEXCEPTION"), 2);
                if (DebugFlags.DEBUG) {
                    exception.printStackTrace();
                }
            } catch (Exception exception) {
                printed = false;
                Alerts.showAlert(FilterStrings.getString("IDS_PRINT_PRINTEXCEPTION"), 2);
                if (DebugFlags.DEBUG) {
                    exception.printStackTrace();
                }
            }

            if (statusBar != null) {
                // Progress stops and the message is cleared whether the job succeeded or failed.
                statusBar.stopProgress();
                statusBar.setMessage("");
            }

            // clean buffer
            for (int i = 0; i < pageRanges.length; i++) {
                sheetComponents[i] = null;
                pageRanges[i] = null;
            }

            if (DebugFlags.DEBUG) {
                System.out.println("[PrinterSheetPainter::paintSheet] Print Ended");
            }

        }

        return printed;

    }

    /**
     * print with Dialog.
     */
    public boolean printWithDialog(boolean showDialog, boolean usePageNumber, boolean isWholeSheetRange) {
        Book pageBook = buildBook(usePageNumber, isWholeSheetRange);
        if (pageBook == null) {
            return false;
        }

        // Unlike printOrExport, this path uses a plain PrinterJob with no copy count, collate
        // flag, attribute set or print service.
        PageablePrinter printer = new PageablePrinter(pageBook);

        StatusBar statusBar = (StatusBar) Alerts.findComponent((Container) view.getComponent(), "StatusBar");
        printer.setStatusBar(statusBar);

        PrinterJob job = PrinterJob.getPrinterJob();
        job.setPageable(printer);
        // When the dialog is cancelled nothing prints, but the buffers are still cleared and true
        // is returned. A failed print job is reported and returns false.
        boolean printed = true;
        // With showDialog false the job prints at once. Otherwise it prints only when printDialog
        // returns true.
        if (!showDialog || (showDialog && job.printDialog())) {
            if (statusBar != null) {
                statusBar.startProgress(printer);
                statusBar.setMessage(MessageResources.getString("ID_STATUS_PRINTING"));
            }

            try {
                job.print();
            } catch (Exception exception) {
                printed = false;
                Alerts.showAlert(FilterStrings.getString("IDS_PRINT_PRINTEXCEPTION"), 2);
                if (DebugFlags.DEBUG) {
                    exception.printStackTrace();
                }
            }

            if (statusBar != null) {
                statusBar.stopProgress();
                statusBar.setMessage("");
            }

        }

        // clean buffer
        for (int i = 0; i < pageRanges.length; i++) {
            sheetComponents[i] = null;
            pageRanges[i] = null;
        }

        if (DebugFlags.DEBUG) {
            System.out.println("[PrinterSheetPainter::paintSheet] Print Ended");
        }
        return printed;
    }

    /**
     * Printing with print attributes
     */
    public boolean printWithAttributes(HashMap map, boolean usePageNumber, boolean isWholeSheetRange) {
        Book pageBook = buildBook(usePageNumber, isWholeSheetRange);
        if (pageBook == null) {
            return false;
        }

        DocFlavor.SERVICE_FORMATTED pFlavor = DocFlavor.SERVICE_FORMATTED.PAGEABLE;
        // The map must hold an Integer under "copies" and Booleans under "collate" and "tofile". A
        // missing key fails when the value is unboxed.
        int numCopies = ((Integer) map.get("copies")).intValue();
        boolean collate = ((Boolean) map.get("collate")).booleanValue();
        PrintCopies pageable = new PrintCopies(pageBook, numCopies, collate);
        PageablePrinter printer = new PageablePrinter(pageable);

        StatusBar statusBar = (StatusBar) Alerts.findComponent((Container) view.getComponent(), "StatusBar");
        printer.setStatusBar(statusBar);
        if (statusBar != null) {
            statusBar.startProgress(printer);
            statusBar.setMessage(MessageResources.getString("ID_STATUS_PRINTING"));
        }
        // The pageable is rendered to a file according to the map, and the file is used below
        // unless the map asks for printing to a file.
        File file = FilterStrings.exportToFile(printer, pFlavor, map);
        if (statusBar != null) {
            statusBar.stopProgress();
            statusBar.setMessage("");
        }

        boolean isFile = ((Boolean) map.get("tofile")).booleanValue();
        if (isFile) {
            // When "tofile" is set, the method returns here, before the buffer clearing below
            // runs, so pageRanges and sheetComponents stay filled.
            return true;
        } else {
            try {
                // Otherwise the rendered file is passed to FilterRegistry.export with the same
                // map. Any failure shows the print alert and returns false.
                FilterRegistry.export(file, map);
            } catch (Exception e) {
                e.printStackTrace();
                Alerts.showAlert(FilterStrings.getString("IDS_PRINT_PRINTEXCEPTION"), 2);
                return false;
            }
        }

        // clean buffer
        sheetComponents = null;
        pageRanges = null;

        if (DebugFlags.DEBUG) {
            System.out.println("[PrinterSheetPainter::paintSheet] Print Ended");
        }
        return true;
    }

    /**
     * build whole page book
     */
    private Book buildBook(boolean usePageNumber, boolean isWholeSheetRange) {
        // Sized to every sheet even when only the active sheet prints. The active sheet then uses
        // slot 0.
        sheetComponents = new PrintPreviewPanel2[document.getSheetCount()];

        // Without the whole-workbook flag a single slot is built, and collectPageRanges maps that
        // slot to the active sheet.
        int sheetCount = isWholeSheetRange ? document.getSheetCount() : 1;

        pageRanges = new Vector[sheetCount];

        // get printable data's rectangle
        int[] pageNumbers = null;
        for (int i = 0; i < sheetCount; i++) {
            try {
                pageRanges[i] = new Vector();
                document.getSheet(i).setInitialized(true);
                if (sheetCount == 1) {
                    // In the single-sheet case the active sheet's page items are passed in,
                    // matching the sheet that collectPageRanges resolves for slot 0.
                    collectPageRanges(i, document.getSheet(document.getActiveSheetIndex()).getPageItems(),
                            usePageNumber, isWholeSheetRange);
                } else {
                    collectPageRanges(i, document.getSheet(i).getPageItems(), usePageNumber, isWholeSheetRange);
                }
            } catch (PrintException2 e) {
                // PrintException2 means a selected area had no printable content or the first
                // selected page lies past the pages collected. The whole build is abandoned.
                view.showPrintError();
                return null;
            }
        }

        Book pageBook = new Book();
        int offsetPageNumber = 0;
        
        if (selectedPages != null) {
        	// The caller's page selection is copied here because selectedPages is reused below as
        	// a per-sheet scratch array.
        	pageNumbers = selectedPages.clone();
        }

        // Page numbers run from 1 across all printed sheets. For example, if sheet 0 has 3 pages
        // and sheet 1 has 2, offsetPageNumber makes sheet 1's pages 4 and 5.
        for (int i = 0; i < sheetCount; i++) {
            int size = pageRanges[i].size();
            Sheet currentSheet = null;
            if (sheetCount == 1) {
                currentSheet = document.getSheet(document.getActiveSheetIndex());
            } else {
                currentSheet = document.getSheet(i);
            }
            sheetComponents[i] = new PrintPreviewPanel2(currentSheet, view, false);
            sheetComponents[i].setPageCount(size);

            Dimension size1 = currentSheet.getPageSettings().getPageSize();

            sheetComponents[i].setBounds(0, 0, size1.width, size1.height);

            // The PageFormat comes from the manager of the sheet actually printed, found by its
            // workbook index rather than by slot i.
            PrintJobManager pagePrinter = pagePainters[document.indexOf(currentSheet)];

            selectedPages = new int[size];
            for (int j = 0; j < selectedPages.length; j++) {
                selectedPages[j] = offsetPageNumber + j + 1;
            }

            for (int j = 0; j < selectedPages.length; j++) {
                // Only the first and last selected numbers matter, as inclusive bounds. For
                // example, a selection of {2, 5} includes pages 2, 3, 4 and 5, so the selection is
                // expected in ascending order.
                if (pageNumbers != null && pageNumbers.length != 0 &&
                        pageNumbers[0] <= selectedPages[j] &&
                        pageNumbers[pageNumbers.length - 1] >= selectedPages[j]) {

                    // The page index given is zero-based across all sheets (offsetPageNumber + j).
                    // printPage turns it back into a position within slot i's range list.
                    pageBook.append(new PagePrintable(this, i, selectedPages[j] - 1), pagePrinter.getPageFormat());
                } else if (pageNumbers == null || (pageNumbers != null && pageNumbers.length == 0)) {
                    pageBook.append(new PagePrintable(this, i, selectedPages[j] - 1), pagePrinter.getPageFormat());
                }
            }
            offsetPageNumber += selectedPages.length;
            // After the build selectedPages is null, so later collectPageRanges calls do no
            // selection check until the field is set again.
            selectedPages = null;
        }
        return pageBook;
    }

    /**
     * Calculate pages for displaying or printing.
     */
    public final Vector collectPageRanges(int dataIdx, PageItemList regions, boolean usePageNumber, boolean isWholeSheetRange) throws PrintException2 {
        // Before any measuring, the view's component receives a "beforePrint" property change
        // event.
        AppPropertyChangeEvent event = new AppPropertyChangeEvent(this, "beforePrint", null, null);

        view.getComponent().propertyChange(event);

        Workbook document = this.document;

        // Get sheet to print
        int sheetIndex = isWholeSheetRange ? dataIdx : document.getActiveSheetIndex();
        Sheet currentSheet = document.getSheet(sheetIndex);

        currentSheet.getPageItems();

        // Nothing to print
        if (currentSheet.getPrintType() == 2) {
            // Even with nothing to print, the sheet contributes one empty page, so page numbering
            // and the pagesPrinted count still include it.
            pageRanges[dataIdx].add(EMPTY_RANGE);
        }
        // Print selection or whole sheet
        else {
            float curZoom = currentSheet.getZoom();
            // Zoom is forced to 1 so computeSheetSize measures in unzoomed units, and it is
            // restored right after.
            currentSheet.setZoom(1);

            // get rectangle of printable area
            computeSheetSize(currentSheet);

            currentSheet.setZoom(curZoom);

            // The print scale, that of the sheet printed, is applied only after the unzoomed
            // measurement.
            currentSheet.getExtent().setScale((float) scales[sheetIndex]);

            // setup PageSplitter for calculating pageRange
            pageBreakers[dataIdx] = new PageSplitter(this, sheetIndex);

            if (regions == null && usePageNumber == false) {
                // With no areas and no page selection, the pages cover the used block from the
                // first cell to the bounds just measured.
                paginate(dataIdx, new CellBounds(0, 0, lastPrintRow, lastPrintColumn), currentSheet);
            } else {
                if (usePageNumber) {
                    CellRange selection = view.getActiveSheetView().getSelection();
                    // For a row, column or whole-sheet selection, areas with no printable content
                    // fail the build.
                    if (selection.isRowRange() || selection.isColumnRange() || selection.isAllRange()) {
                        if (!hasPrintableContent(getPrintArea(sheetIndex))) {
                            throw new PrintException2();
                        }
                    }
                    // For a page-number print, the sheet's print items replace whatever regions
                    // were passed in.
                    regions = getPrintArea(sheetIndex);
                }

                // Now, decide whether to print each print area
                // by splitting them into minimum size
                int size = regions.size();

                for (int i = 0; i < size; i++) {
                    // Each area is trimmed to its used part before pagination, so that whole-row
                    // or whole-column areas do not produce pages across the entire grid.
                    CellBounds rect = regions.getRange(i);
                    int endRow = rect.getLastRow();
                    int endCol = rect.getLastColumn();
                    int maxCol = -1;
                    int maxRow = -1;

                    // whole columns: end at the last row that holds a cell
                    if (rect.isColumnRange()) {
                        for (int col = rect.getFirstColumn(); col <= endCol; col++) {
                            // The scan starts at the smaller of the area's last row and
                            // lastPrintRow. findLastRowWithCell only tests whether a row exists,
                            // so every column gives the same result, and maxRow stays -1 if no row
                            // exists.
                            final int lastRow = findLastRowWithCell(currentSheet, col, Math.min(rect.getLastRow(), lastPrintRow));

                            if (lastRow > maxRow) {
                                maxRow = lastRow;
                            }
                        }
                    } else {
                        maxRow = endRow;
                    }

                    // whole rows: end at the last column used, the largest style index of the rows
                    if (rect.isRowRange()) {
                        for (int row = rect.getFirstRow(); row <= endRow; row++) {
                            final Row cell = currentSheet.getRow(row);

                            if (cell != null) {
                                final int styleIndex = cell.getFormat().getStyleIndex();

                                if (styleIndex > maxCol) {
                                    maxCol = styleIndex;
                                }
                            }
                        }
                    } else {
                        maxCol = endCol;
                    }

                    // A trimmed bound of -1 gives an end before the first cell, in which case
                    // paginate's loops add nothing.
                    paginate(dataIdx, new CellBounds(rect.getFirstRow(), rect.getFirstColumn(), maxRow, maxCol), currentSheet);
                }
            }
        }
        // pagesPrinted keeps adding up over successive calls. It is never cleared in this class.
        pagesPrinted += pageRanges[dataIdx].size();
        if (isWholeSheetRange) {
        	// For a whole-workbook print, the selection is checked only after the last sheet,
        	// against the total. For example, 4 pages in all with a selection starting at 6 throws
        	// PrintException2.
        	if (dataIdx == document.getSheetCount() - 1) {
            	if (selectedPages != null && selectedPages.length != 0) {
                    if (selectedPages[0] > pagesPrinted) {
                    	throw new PrintException2();
                    }
                }
        	}
        } else {
        	if (selectedPages != null && selectedPages.length != 0) {
                if (selectedPages[0] > pagesPrinted) {
                	throw new PrintException2();
                }
            }
        }
        
        return pageRanges[dataIdx];
    }

    /**
     * has printable content ?
     */
    private boolean hasPrintableContent(PageItemList ranges) {
        // Returns true at the first area that shows content. If no area does, the result is false.
        final int size = ranges.size();

        for (int i = 0; i < size; i++) {
            CellBounds rect = ranges.getRange(i);
            // Content is always looked up on the active sheet, whatever sheet the areas came from.
            final Sheet activeSheet = document.getActiveSheet();

            // Whole columns: check for a cell
            if (rect.isColumnRange()) {
                for (int col = rect.getFirstColumn(); col <= rect.getLastColumn(); col++) {
                    // Every row up to 0xFFFE is probed for a cell.
                    for (int row = 0; row < 0xFFFF; row++) {
                        if (activeSheet.hasCell(row, col)) {
                            return true;
                        }
                    }
                }

                // A column area with no cell moves on to the next area without reaching the row or
                // needsMultiplePages checks.
                continue;
            }
            // Whole rows: check for a used column, style index >= 0
            if (rect.isRowRange()) {
                for (int row = rect.getFirstRow(); row <= rect.getLastRow(); row++) {
                    Row cell = activeSheet.getRow(row);

                    if (cell != null) {
                        final int styleIndex = cell.getFormat().getStyleIndex();

                        if (styleIndex >= 0) {
                            return true;
                        }
                    }
                }
            }

            else if (needsMultiplePages(activeSheet)) {
                return true;
            }
        }

        return false;
    }

    /**
     * get page ranges
     */
    public Vector[] getPageRanges() {
        return pageRanges;
    }

    /**
     * Returns a right edge or width for one cell. Hidden cells give x plus the column width, and
     * one particular format type gives x plus the measured spacing. All other cells give the
     * laid-out text width plus the font ascent, measured at the cell's scaled column width
     * starting at x.
     */
    static int measureCellWidth(CalcContext context, Sheet sheet, int row, int col, int x, float zoomX, Graphics g) {
        TextRenderer textRenderer = context.getTextRenderer();
        Cell cellStyle = sheet.getCell(row, col);
        CellFormat formatData = sheet.getCellFormat(row, col);
        int cellWidth;

        if (formatData.isHidden()) {
            cellWidth = x + sheet.getColumnWidth(col);
        } else if (formatData.getFormatType() == 50331648) {
            cellWidth = x + sheet.measureSpacing(col, sheet.getCellPadding(row, col), zoomX);
        } else {
            Rectangle r = textRenderer.getBounds();
            r.setBounds(x, 0, sheet.getScaledColumnWidth(col, sheet.getZoom()), 0);
            Graphics2D g2 = (Graphics2D) g;

            // Without a Graphics2D there is nothing to measure with, so the width is 0.
            if (g2 == null) {
                System.out.println(" g2 == null ");
                return 0;
            }
            // Fractional metrics are turned on for the graphics before layout, so text widths are
            // measured unrounded.
            g2.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);

            textRenderer.layout(cellStyle, formatData, r, ((Graphics2D) g).getFontRenderContext());

            TextMetrics metrics = textRenderer.getMetrics();
            String cellText = sheet.getDisplayText(cellStyle);

            // A cell with no display text counts as width 0, even after layout.
            if (cellText == null) {
                return 0;
            }

            double textRadius = metrics.getAscent();

            int textWidth = textRenderer.getMetrics().getWidth();
            if (cellText != null) {
                textWidth += textRadius;
            }
            cellWidth = textWidth;
        }

        return cellWidth;
    }

    /**
     * Scans from endRow down to 0 and returns the first row holding a cell; -1 when none, since
     * the loop leaves i at -1.
     */
    static final int findLastRowWithCell(Sheet sheet, int col, int endRow) {
        Cell cell = null;
        int i;

        // Only whether the row object exists is tested. col is not consulted.
        for (i = endRow; i >= 0; i--) {
            if (sheet.getRow(i) != null) {
                return i;
            }
        }

        return i;
    }

    /**
     * Finds the widest used cell over the sheet's rows, then counts columns from 0 until their
     * unzoomed widths reach that width.
     */
    static final int calculateFittingColumns(CalcContext context, Sheet sheet, Graphics g) {
        int maxWidth = 0;
        int firstRow = sheet.getFirstRow();
        int lastRow = sheet.getLastRow();
        @SuppressWarnings("unused")
		int firstCol = 0;
        @SuppressWarnings("unused")
		int lastCol = 0;
        int rowWidth = 0;
        int cellWidth = 0;
        int x = 0;
        Row cell = null;

        for (int row = firstRow; row <= lastRow; row++) {
            cell = sheet.getRow(row);

            if (cell != null) {
                // The row format's style index is taken as the row's last used column.
                int col = cell.getFormat().getStyleIndex();
                // The x position given is the total width of the columns before this cell.
                cellWidth = measureCellWidth(context, sheet, row, col, sheet.getColumnsWidth(0, col, 1), 1, g);

                if (cellWidth > maxWidth) {
                    maxWidth = cellWidth;
                }
            }
        }

        int w = 0;

        int idx = 0;
        // For example, with columns 64 wide and a maxWidth of 150, the widths reach 192 at idx 3,
        // so column 2 is returned. A maxWidth of 0 returns -1, and the idx > 255 cap returns 255.
        while (w < maxWidth) {
            if (idx > 255) {
                break;
            }
            int col = idx;
            w += sheet.getScaledColumnWidth(col, 1);
            idx++;
        }

        return idx - 1;

    }

    public static int[] computePrintBounds(CalcContext context, Sheet aSheet, Graphics g) {
        Graphics g2 = g;
        if (g == null) {
            // With no graphics supplied, a 1x1 image supplies a graphics context for text
            // measurement.
            g2 = (new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB)).createGraphics();
        }

        int calculatedColumns = calculateFittingColumns(context, aSheet, g2);
        // Rows start from the sheet's last row and columns from the fitted column count. Shapes
        // below can only increase either value.
        int calculatedRows = aSheet.getLastRow();

        ShapeConverter sc = new ShapeConverter();
        sc.setSheet(aSheet);

        IShapeList sl = aSheet.getShapes();
        int slSz = sl.size();

        for (int i = 0; i < slSz; i++) {
            DrawingShape shape = sc.convert(sl.get(i));
            if (shape instanceof ShapeGroup) {
            }

            {
                // The shape outline's bounds are converted into sheet cell coordinates, so that
                // each shape's last row and column can push out the print bounds.
                ShapeUtils converter = (ShapeUtils) (Object) sc.toSheet(null, sc.getBounds(shape.getOutline().getBounds()));
                ShapeBounds convertedBounds = converter.getBounds();
                if (calculatedRows < convertedBounds.getMaxRow()) {
                    calculatedRows = convertedBounds.getMaxRow();
                }

                if (calculatedColumns < convertedBounds.getMaxColumn()) {
                    calculatedColumns = convertedBounds.getMaxColumn();
                }

            }
        }

        // Element 0 becomes lastPrintRow and element 1 lastPrintColumn in measureSheetBounds.
        return new int[] { calculatedRows, calculatedColumns };
    }

    /**
     * Return the areas of the selection.
     */
    private PageItemList getPrintArea(int dataIdx) {
        // The print items of the sheet at this index, which may differ from the regions that
        // buildBook passed to collectPageRanges.
        return document.getSheet(dataIdx).getPrintItems();
    }

    private final void measureSheetBounds(Sheet theSheet) {
        // Writes the shared lastPrintRow and lastPrintColumn, which collectPageRanges uses for
        // whole-sheet pagination and for trimming column areas.
        int[] extData = computePrintBounds(view.getCalcContext(), theSheet, graphics);
        lastPrintRow = extData[0];
        lastPrintColumn = extData[1];
    }

    /**
     * Computes the print bounds of the sheet, applies them to the sheet's extent and returns them.
     */
    public final int[] computeSheetSize(Sheet theSheet) {
        measureSheetBounds(theSheet);

        SheetExtent theExtent = theSheet.getExtent();
        // The extent is limited to the measured bounds before collectPageRanges applies the print
        // scale.
        theExtent.setRange(lastPrintRow, lastPrintColumn);

        return new int[] { lastPrintRow, lastPrintColumn };
    }

    /**
     * Paginate.
     */
    private final void paginate(int dataIdx, CellBounds range, Sheet aSheet) {
        // A sheet whose flags equal 32 gets no pages from this call.
        if (aSheet.getFlags() == 32) {
            return;
        }

        int row = range.getFirstRow();
        int col = range.getFirstColumn();

        // The splitter starts at the area's top-left cell and works from there.
        pageBreakers[dataIdx].setFirstRow(row, aSheet);
        pageBreakers[dataIdx].setFirstCol(col, aSheet);

        SheetExtent extent = aSheet.getExtent();

        // The extent is limited to the area's end and refreshed, so the splitter's page breaks are
        // computed within this area.
        extent.setRange(range.getLastRow(), range.getLastColumn());
        extent.update();

        // Over, then down walks across each band of rows before moving down; otherwise the pages
        // go down each strip of columns before moving right. This sets the page order.
        if (aSheet.getPageSettings().isPrintOverFirst()) {
            // The loops also stop at row 0xFFFF and column 0xFF whatever the range says. Each step
            // relies on computeRange moving the cursor past the current first cell, or the loop
            // does not end.
            while (row <= range.getLastRow() && row <= 0xFFFF) {
                while (col <= range.getLastColumn() && col <= 0xFF) {

                    pageBreakers[dataIdx].computeRange(aSheet);

                    // A page ends one before the cursor that computeRange advanced, clipped to the
                    // area end. For example, in rows 0..99 with the cursor at 50, the page covers
                    // rows 0..49 and the next page starts at 50.
                    final int endMaxRow = Math.min(range.getLastRow(), pageBreakers[dataIdx].getRowCursor() - 1);
                    final int endMaxCol = Math.min(range.getLastColumn(), pageBreakers[dataIdx].getColCursor() - 1);

                    CellBounds pageRange = new CellBounds(pageBreakers[dataIdx].getFirstRow(), pageBreakers[dataIdx].getFirstCol(),
                            endMaxRow, endMaxCol);

                    if (DebugFlags.DEBUG) {
                        System.out.println("[CVPrintSheetPainter::calculatePages] pageRange : " + pageRange);
                    }
                    pageRanges[dataIdx].addElement(pageRange);

                    // The next page in the band starts at the column where this one stopped, and
                    // the extent is refreshed for it.
                    col = pageBreakers[dataIdx].getColCursor(); // anchored column
                    pageBreakers[dataIdx].setFirstCol(col, aSheet);
                    extent.update();
                }

                // Back to the left of the range for the next band of rows.
                col = range.getFirstColumn();
                pageBreakers[dataIdx].setFirstCol(col, aSheet);

                // The next band of rows starts at the row cursor left by the last page of this
                // band.
                row = pageBreakers[dataIdx].getRowCursor(); // anchored row
                pageBreakers[dataIdx].setFirstRow(row, aSheet);
                extent.update();
            }
        } else {
            while (col <= range.getLastColumn() && col <= 0xFF) {
                while (row <= range.getLastRow() && row <= 0xFFFF) {

                    // Same page computation as the over-first branch, but the inner loop steps
                    // down the rows of one column strip.
                    pageBreakers[dataIdx].computeRange(aSheet);

                    final int endMaxRow = Math.min(range.getLastRow(), pageBreakers[dataIdx].getRowCursor() - 1);
                    final int endMaxCol = Math.min(range.getLastColumn(), pageBreakers[dataIdx].getColCursor() - 1);

                    CellBounds pageRange = new CellBounds(pageBreakers[dataIdx].getFirstRow(), pageBreakers[dataIdx].getFirstCol(),
                            endMaxRow, endMaxCol);

                    pageRanges[dataIdx].addElement(pageRange);
                    if (DebugFlags.DEBUG) {
                        System.out.println("[CVPrintPainter::calculatePages] pageRange : " + pageRange);
                    }

                    row = pageBreakers[dataIdx].getRowCursor(); // anchored row
                    pageBreakers[dataIdx].setFirstRow(row, aSheet);
                    extent.update();
                }

                // Back to the top of the range for the next strip of columns.
                row = range.getFirstRow();
                pageBreakers[dataIdx].setFirstRow(row, aSheet);

                // The next strip of columns starts at the column cursor left by the last page
                // computed.
                col = pageBreakers[dataIdx].getColCursor();

                pageBreakers[dataIdx].setFirstCol(col, aSheet);
                extent.update();
            }
        }
    }

    /**
     * print Page
     */
    public int printPage(Graphics g, int sheetIndex, PageFormat pageFormat, int pageIndex) throws PrinterException {
        // pageIndex is zero-based across all sheets. Subtracting each list's size finds the
        // position within a list. For example, with list sizes 3 and 2, pageIndex 3 becomes page 1
        // of the second list.
        currentPage = pageIndex + 1;
        boolean isValid = false;
        for (int i = 0; i < pageRanges.length; i++) {
            if (currentPage <= pageRanges[i].size()) {
                isValid = true;
                break;
            } else {
                currentPage -= pageRanges[i].size();
            }
        }

        if (!isValid) {
            // An index past the total of all lists tells the print job that no more pages exist.
            return Printable.NO_SUCH_PAGE;
        }

        Graphics2D g2d = (Graphics2D) g;
        try {
            // The graphics is scaled by the inverse of the two ScaleUtil factors before the panel
            // draws.
            g2d.transform(AffineTransform.getScaleInstance(1.0 / ScaleUtil.getScale(false), 1.0 / ScaleUtil.getScale(true)));
            // sheetIndex picks the sheet component and its range list; currentPage - 1 indexes
            // into that list.
            sheetComponents[sheetIndex].setPageNumber(currentPage);
            sheetComponents[sheetIndex].applyPageSettings(((CellBounds) (pageRanges[sheetIndex].elementAt(currentPage - 1))));
            sheetComponents[sheetIndex].print(g);

        } catch (Exception exception) {
            if (DebugFlags.DEBUG) {
                exception.printStackTrace();
            }
            throw new PrinterException();
        }

        return Printable.PAGE_EXISTS;
    }

    /**
     * get page count
     */
    public int getPageCount() {
        return pageCount;
    }

    /**
     * get first page index..
     * 
     * @see FilterTarget#getFirstPageIndex()
     */
    public int getFirstPageIndex() {
        // Page numbering for the export filter always starts at index 0.
        return 0;
    }

    /**
     * get current page number
     * 
     * @see FilterTarget#getPageNumber()
     */
    public int getPageNumber() {
        return pageNumber;
    }

    /**
     * set page number...
     * 
     * @see FilterTarget#setPageNumber(int)
     */
    public void setPageNumber(int number) {
        // Set and read back by the filter target interface. Nothing else in this class reads it.
        pageNumber = number;
    }

    /**
     * get number of placed shapes.
     */
    private static int countPlacedShapes(Sheet sheet) {

        // Counts the shapes that have an anchor, meaning they are placed on the sheet.
        IShapeList sl = sheet.getShapes();

        int count = 0;
        Object obj;
        for (int i = 0; i < sl.size(); i++) {
            obj = sl.get(i).getAnchor();
            if (obj != null) {
                count++;
            }
        }

        return count;
    }

    /**
     * return whether the sheet has content to print.
     */
    public static final boolean needsMultiplePages(Sheet sheet) {
        // Despite its name, this reports whether the sheet has content worth printing. The shape
        // extent is computed before any early return.
        int extData[] = ShapeUtils.computeExtent(sheet.getShapes(), sheet);

        if (sheet.getPrintType() == 2) {
            // Print type 2 always counts as content here, unlike in collectPageRanges, where it
            // yields one empty page.
            return true;
        }

        int lastRow = sheet.getLastRow();
        // lastCol is the larger of the last row and the first element of the shape extent, and it
        // is the value tested in the checks below.
        int lastCol = Math.max(lastRow, extData[0]);
        PageItemList pageItems = sheet.getPageItems();

        if (pageItems == null) {

            // if sheet has shape objects, check
            // that they are really placed on the sheet...
            int nPlacedShapes = countPlacedShapes(sheet);

            // When some shapes have no anchor, the sheet counts as having content without any
            // cells being examined.
            if (sheet.getShapes().size() > 0 && sheet.getShapes().size() != nPlacedShapes) {
                return true;
            } else {
                if (lastRow < 0) {
                    // With no rows, the sheet counts only if lastCol reaches 0 or more.
                    if (lastCol >= 0) {
                        return true;
                    }
                } else if (lastRow >= 0) {
                    Row cell = null;

                    for (int i = sheet.getFirstRow(); i <= lastRow; i++) {
                        cell = sheet.getRow(i);

                        // A row counts only if its format length is above 0 and the row is
                        // visible.
                        if (cell != null && cell.getFormat().getLength() > 0) {
                            if (cell.isVisible()) {
                                return true;
                            }
                        }
                    }
                }
            }
        }
        else {
            final int size = pageItems.size();
            CellBounds item;
            Row cell;

            for (int k = 0; k < size; k++) {
                item = pageItems.getRange(k);

                // Any item that is not whole rows or whole columns counts as content straight
                // away.
                if (item.isRowRange() || item.isColumnRange()) {
                    // Check columns or rows for cells
                    if (item.isRowRange()) {
                        int endCol = item.getLastRow();

                        for (int col = item.getFirstRow(); col <= endCol; col++) {
                            cell = sheet.getRow(col);

                            if (cell != null) {
                                int styleIndex = cell.getFormat().getStyleIndex();

                                if (styleIndex >= 0) {
                                    // A row in a whole-row item counts once its style index is 0
                                    // or more.
                                    return true;
                                }
                            }
                        }
                    }

                    if (item.isColumnRange()) {
                        // A whole-column item counts whenever lastCol is 0 or more, whatever cells
                        // it covers.
                        if (lastCol >= 0) {
                            return true;
                        }
                    }
                } else {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Returns the scales array itself, so any change by a caller alters the scale that
     * collectPageRanges applies.
     */
    static double[] getScales(SheetPrinter sP) {
        return sP.scales;
    }
}
