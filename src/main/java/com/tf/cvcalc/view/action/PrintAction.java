/*
 * Prints the active view's book. actionPerformed sets PrintJobManager.verbose from the event
 * source and calls doPrint, which takes one of three routes: simple print through
 * SheetPrinter.printWithDialog, printing to a Java print service after an optional PrintDialog, or
 * printWithFilter. The filter route is used when no default service exists, when no pageable
 * service is found, or when any exception is thrown. The printSelected and printHeadings fields
 * are reset at the start, filled from the dialog, and passed to every SheetPrinter call, so they
 * must be set before printPages, printRanges or printDocument run.
 */
package com.tf.cvcalc.view.action;

import com.tf.common.debug.DebugFlags;
import com.tf.common.dlg.PrintFilterDialog;
import com.tf.common.filter.FilterRegistry;
import com.tf.common.filter.FilterStrings;
import com.tf.common.util.AppEnvironment;
import com.tf.cvcalc.ctrl.ActionCondition;
import com.tf.cvcalc.ctrl.BookCondition;
import com.tf.cvcalc.ctrl.PrintCondition;
import com.tf.cvcalc.doc.MessageResources;
import com.tf.cvcalc.doc.Sheet;
import com.tf.cvcalc.view.ActiveFrameRegistry;
import com.tf.cvcalc.view.Alerts;
import com.tf.cvcalc.view.BookView;
import com.tf.cvcalc.view.DocumentView;
import com.tf.cvcalc.view.print.PrintDialog;
import com.tf.cvcalc.view.print.PrintJobManager;
import com.tf.cvcalc.view.print.SheetPrinter;
import com.tf.cvcalc.view.ui.ActionBase;
import com.tf.cvcalc.view.ui.BookFocusCheck;
import com.tf.cvcalc.view.ui.ChartVisibleCheck;
import com.tf.cvcalc.view.ui.InverseStateAction;
import com.tf.cvcalc.view.ui.TimerStateAction;

import java.awt.event.ActionEvent;
import java.util.HashMap;
import java.util.Vector;

import javax.print.DocFlavor;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

/**
 * This class manages the printing of the document.
 *
 */
public class PrintAction extends ActionBase {

    public static final String PRINT_NAME = "file/print";
    
    /**
     * Both flags are the last two arguments of every SheetPrinter print call. They are written
     * only by readPrintOptions, and false means no dialog has set them.
     */
    private boolean printSelected = false;
    private boolean printHeadings = false;    
    /**
     * The dialog from the current print, or null when no dialog was shown.
     */
    private PrintDialog printOptions = null;

    /**
     * The one and only instance.
     */
    public static final PrintAction PRINT_ACTION = new PrintAction(
            new ActionCondition[] { BookCondition.INSTANCE, InverseStateAction.instance, TimerStateAction.instance,
                    BookFocusCheck.INSTANCE, ChartVisibleCheck.INSTANCE, PrintCondition.INSTANCE });

    protected PrintAction(ActionCondition[] conditions) {
        super(PRINT_NAME, conditions);
    } 

    /**
     * This action is always enabled.
     * 
     * @return the <code>isAlwaysEnabled</code> property.
     */
    public boolean isAlwaysEnabled() {
        return true;
    }
    
    public void doPrint(DocumentView activeFrame, Sheet activeSheet){
		if (activeFrame != null) {
			// Cleared, with the flags read from it, so that options from an earlier dialog are not
			// read again for this print.
			printOptions = null;
			readPrintOptions(printOptions);
			BookView bookView = activeFrame.getBookView();
			try {
				// If canPrint(true) returns false, nothing is printed and no fallback is tried.
				if (bookView.canPrint(true)) {

					// In simple print mode the verbose flag goes straight to printWithDialog, and
					// none of the service logic below runs.
					if (AppEnvironment.isSimplePrint()) {
						printDocument(bookView, activeSheet, PrintJobManager.verbose);
						return;
					}

					PrintService printService = PrintServiceLookup.lookupDefaultPrintService();
					HashPrintRequestAttributeSet aset = new HashPrintRequestAttributeSet();
					int[] pageRanges = null;
					// These defaults apply unchanged when no dialog is shown: no page ranges, one
					// copy, collated, and not all sheets.
					int noCopies = 1;
					boolean collate = true;
					boolean allSheet = false;
					if (printService == null) {
						printWithFilter(activeFrame, activeSheet);
						return;
					}
					// Only a verbose run shows the dialog. A non-verbose run prints to the default
					// service with the defaults above.
					if (PrintJobManager.verbose) {
						DocFlavor df = DocFlavor.SERVICE_FORMATTED.PAGEABLE;
						// Services are looked up for the pageable flavor with the still-empty
						// attribute set. If none is found, the filter route is used.
						PrintService[] printServices = PrintServiceLookup.lookupPrintServices(df, aset);
						if (printServices.length == 0) {
							printWithFilter(activeFrame, activeSheet);
							return;
						}
						printOptions = PrintDialog.show(activeFrame, aset, df, printService, printServices);
						
						// The page ranges and the service chosen in the dialog replace the
						// defaults before the flags are read from the same dialog.
						pageRanges = printOptions.getPageRanges();
						printService = printOptions.getPrintService();
						
						readPrintOptions(printOptions);
						
						finishPrint(printOptions);
						

						// If no service was chosen, printing stops here, after refreshPanes has
						// run and with the flags left at the dialog's values.
						if (isPrinterMissing(printOptions)) {
							return;
						}

						noCopies = printOptions.getCopies();
						collate = printOptions.isCollate();
						allSheet = printOptions.isAdvanced();
					}
					
					printPages(bookView, printService, aset, pageRanges, noCopies, collate, allSheet);
					
					// After printing the flags are read again. In the non-verbose case
					// printOptions is null, so both are reset to false.
					readPrintOptions(printOptions);
				}
			} catch (Exception e) {
				// Any exception on this path, including one from the dialog or the lookup, ends in
				// filter printing. The stack trace is printed only in debug builds.
				if (DebugFlags.DEBUG) {
					e.printStackTrace();
				}
				printWithFilter(activeFrame, activeSheet);
			}
		}
    }
    
    private void readPrintOptions(PrintDialog option){
    	if(option == null){
    		printSelected = false;
    		printHeadings = false;
    	}else{
    		// isBookChecked drives printSelected and isSelectionChecked drives printHeadings.
    		printSelected = option.isBookChecked();
    		printHeadings = option.isSelectionChecked();
    	}
    }

    /**
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     * @param ae
     *            the ActionEvent.
     */
    public void actionPerformed(ActionEvent ae) {
        DocumentView activeFrame = ActiveFrameRegistry.getActiveView();
        if (activeFrame == null) {
            return;
        }

        // the print dialog is shown when invoked from a menu item or without an event
        PrintJobManager.verbose = (ae == null) || ae.getSource() instanceof JMenuItem;
        Sheet sheet = activeFrame.getBookView().getSheet();
        doPrint(activeFrame, sheet);
    }
    
    private void printWithFilter(DocumentView activeFrame, Sheet activeSheet) {
        // Without filter support, or without a current filter and at least one registered filter,
        // only the print-service warning is shown.
        if (AppEnvironment.hasFilterSupport()) {
            String filter = FilterRegistry.getCurrentFilter();
            Vector filters = FilterRegistry.getFilters();
            if (filter == null || filters.size() == 0) {
                Alerts.showAlert(FilterStrings.getString("IDS_DLG_PRINT_SERVICE_ERROR"), JOptionPane.WARNING_MESSAGE);
                return;
            } else {
                // The dialog gets the view as its parent only when the view is a JFrame; otherwise
                // it gets null.
                JFrame parent = activeFrame instanceof JFrame ? (JFrame) activeFrame : null;
                HashMap settings = null;
                // A verbose run shows PrintFilterDialog and stops if it is not confirmed. A
                // non-verbose run loads the saved settings for the current filter.
                if (PrintJobManager.verbose) {
                    PrintFilterDialog dialog = PrintFilterDialog.showDialog(parent, filter, filters);
                    if (!dialog.isConfirmed()) {
                        return;
                    }
                    settings = dialog.getSettings();
                } else {
                    settings = PrintFilterDialog.loadSettings(filter);
                }

                int[] pages = null;

                String range_type = (String) settings.get("range_type"); //$NON-NLS-1$

                // For range type "User", "ranges" is parsed as "from-to", and reversed bounds are
                // swapped. For example, "5-3" gives from 3 and to 5, so pages is {3, 4, 5}. Other
                // range types leave pages null. A value without "-" or with non-digits makes
                // substring or parseInt throw.
                if (range_type.equals("User")) { //$NON-NLS-1$
                    String pageRange = (String) settings.get("ranges"); //$NON-NLS-1$
                    int from = Integer.parseInt(pageRange.substring(0, pageRange.indexOf("-"))); //$NON-NLS-1$
                    int to = Integer.parseInt(pageRange.substring(pageRange.indexOf("-") + 1)); //$NON-NLS-1$

                    if (from > to) {
                        int t = from;
                        from = to;
                        to = t;
                    }

                    pages = new int[to - from + 1];

                    for (int i = 0; i < pages.length; i++, from++) {
                        pages[i] = from;
                    }

                }

                printRanges(activeFrame.getBookView(), activeSheet, pages, settings);
            }

        }else{
            Alerts.showAlert(FilterStrings.getString("IDS_DLG_PRINT_SERVICE_ERROR"), JOptionPane.WARNING_MESSAGE);
        }
    }

    /**
     * Returns true if no print service was chosen in the print dialog.
     */
    private static boolean isPrinterMissing(PrintDialog aPrintOptions) {
        return aPrintOptions.getPrintService() == null;
    }

    public static void previewPages(BookView bv, boolean verbose, int copies, boolean collate, boolean allSheet){
        // No service, attributes or page ranges are passed. printOrExport gets true as its first
        // argument and fixed false and true where printPages passes printHeadings and
        // printSelected.
        SheetPrinter preview = new SheetPrinter(bv, null, null, null, bv.getGraphics());
        preview.printOrExport(true, copies, collate, allSheet, null, false, true);
    }

    /**
     * This method prints the specified pages of the book shown in the view.
     * 
     * @param bookView
     *            the view of the book to print.
     * @param service
     *            the <code>PrintService</code>.
     * @param attrSet
     *            the <code>PrintRequestAttributeSet</code>.
     * @param pageRanges
     *            the page ranges to print.
     * @param noCopies
     *            the number of copies.
     * @param order
     *            whether the copies are collated.
     * @param allSheet
     *            whether all sheets are printed.
     */
    public final void printPages(BookView bookView, PrintService service, PrintRequestAttributeSet attrSet,
            int[] pageRanges, int noCopies, boolean order, boolean allSheet) {
        // Uses the current printSelected and printHeadings, so readPrintOptions must already have
        // run for this print.
        SheetPrinter sheetPrinter = new SheetPrinter(bookView, service, attrSet, pageRanges, bookView.getGraphics());
        sheetPrinter.printOrExport(false, noCopies, order, allSheet, null, printHeadings, printSelected);
    }

    /**
     * This method prints the specified pages with the given filter settings.
     * 
     * @param bookView
     *            the view of the book to print.
     * @param activeSheet
     *            the active sheet of the book.
     * @param sheetPageRange
     *            the pages to print.
     * @param settings
     *            the print settings.
     */
    public final void printRanges(BookView bookView, Sheet activeSheet, int[] sheetPageRange,
            HashMap settings) {
        // Prints the filter-route pages with the settings map. A null page array is passed through
        // as it is.
        SheetPrinter printer = new SheetPrinter(bookView, null, null, sheetPageRange, bookView.getGraphics());
        printer.printWithAttributes(settings, printHeadings, printSelected);
    }

    public final void printDocument(BookView bookView, Sheet activeSheet, boolean verbose) {
        SheetPrinter printer = new SheetPrinter(bookView, null, null, null, bookView.getGraphics());
        printer.printWithDialog(verbose, printHeadings, printSelected);
    }

    private void finishPrint(PrintDialog printOptions) {
        printOptions.refreshPanes();        
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.tf.cvcalc.view.ui.ActionBase#getIconPath()
     */
    protected String getIconPath() {
        return "com/tf/common/images/common_DoPrint_18.png"; //$NON-NLS-1$
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.tf.cvcalc.view.ui.ActionBase#getLongDescription()
     */
    protected String getLongDescription() {
        return MessageResources.getString("ID_LONG_DESCRIPTION_PRINT"); //$NON-NLS-1$
    }

    protected String getTooltip() {
        return MessageResources.getString("ID_TOOLTIP_PRINT"); //$NON-NLS-1$
    }

    protected String getMenuString() {
        return MessageResources.getString("ID_MENU_STRING_PRINT");
    }

    protected int getMnemonic() {
        return MessageResources.getString("ID_MNEMONIC_MENU_FILE_PRINT").charAt(0);
    }    

}
