/*
 * Shows a print preview of a workbook in a Swing panel that uses absolute positioning: a toolbar
 * of buttons on top, a gray page area holding one page view over a white frame with scroll bars,
 * and a status bar with the page counter. The constructor builds page views either for every sheet
 * (when the print dialog has only the whole book chosen) or for the active sheet alone. It then
 * paginates them through a SheetPrinter into one flat list of cell ranges kept on the shared
 * PrintPageSettings state. Buttons, keys and scroll bars change the state's page number, then call
 * updateLayoutAndFocus followed by updateControls, and findPageIndex maps that global page number
 * back to the page view that owns it. The state's zoomed flag picks either the fit-to-area layout
 * or the scrollable full-size layout, and the static computeZoom derives a sheet's print scale
 * from its fit-to-page settings.
 */
package com.tf.cvcalc.view.print;

import com.tf.common.security.TFAclManager;
import com.tf.cvcalc.doc.CellBounds;
import com.tf.cvcalc.doc.MessageResources;
import com.tf.cvcalc.doc.PageItemList;
import com.tf.cvcalc.doc.PageSettings;
import com.tf.cvcalc.doc.Sheet;
import com.tf.cvcalc.doc.Workbook;
import com.tf.cvcalc.view.Alerts;
import com.tf.cvcalc.view.BookView;
import com.tf.cvcalc.view.CalcContext;
import com.tf.cvcalc.view.DocumentView;
import com.tf.cvcalc.view.action.PrintAction;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Control displays a print preview dialog box.
 */
public class PrintPreviewPanel extends JPanel implements ActionListener, ChangeListener, KeyListener {

    /** Height of the status bar. */
    public static final int STATUS_HEIGHT = 20;

    /** Offset of the page from the top left corner of the page area in zoom mode. */
    public static final int PAGE_OFFSET = 50;

    /** Minimum zoom rate used when zooming preview page. */
    public static final float MIN_ZOOM = 0.1f;

    /** Default gap around the page. */
    public static final int DEFAULT_GAP = 20;

    /** Size of scroll bar. */
    public static final int SCROLLBAR_SIZE = 16;

    /** Side length of the corner between the scroll bars. */
    public static final int CORNER_SIZE = 16;

    /**
     * next page button.
     */
    private JButton nextButton = new JButton(MessageResources.getString("ID_PREVIEW_STR_NEXT"));

    /**
     * previous page button.
     */
    private JButton previousButton = new JButton(MessageResources.getString("ID_PREVIEW_STR_PREVIOUS"));

    /**
     * zoom button.
     */
    private JButton zoomButton = new JButton(MessageResources.getString("ID_PREVIEW_STR_ZOOM"));

    /**
     * print button.
     */
    private JButton printButton = new JButton(MessageResources.getString("ID_PREVIEW_STR_PRINT"));

    /**
     * page setup button.
     */
    private JButton pageSetupButton = new JButton(MessageResources.getString("ID_PREVIEW_STR_SETUP"));

    /**
     * margin preview button.
     */
    private JButton marginButton = new JButton(MessageResources.getString("ID_PREVIEW_STR_MARGIN"));

    /**
     * close preview button.
     */
    private JButton closeButton = new JButton(MessageResources.getString("ID_PREVIEW_STR_CLOSE"));

    /**
     * help button.
     */
    private JButton helpButton = new JButton(MessageResources.getString("ID_PREVIEW_STR_HELP"));

    /**
     * vertical scroll bar.
     */
    private JScrollBar verticalScrollBar = new JScrollBar(JScrollBar.VERTICAL);

    /**
     * horizontal scroll bar.
     */
    private JScrollBar horizontalScrollBar = new JScrollBar(JScrollBar.HORIZONTAL);

    /**
     * ToolBar.
     */
    private JComponent toolBar = new JPanel();

    /**
     * Frame drawn behind the page view.
     */
    private JPanel pageFrame = new JPanel();

    /**
     * simple status bar that displays current page and page count.
     */
    private StatusBar statusBar = new StatusBar(this);

    /**
     * Area filled by page previews.
     */
    private JPanel pageArea = null;

    /**
     * Document view.
     */
    private DocumentView documentView = null;

    /**
     * Page sizes.
     */
    private Dimension[] pageSizes = null;

    /**
     * Print page view component.
     */
    private PrintPreviewPanel2[] pageViews = null;

    /**
     * Current zoom rate.
     */
    private double zoom = 1.0;

    /**
     * current state of the preview handler.
     */
    private PrintPageSettings previewState = null;

    /**
     * paginator queried from book view.
     */
    private SheetPrinter paginator = null;

    /**
     * close listener.
     */
    private ActionListener closeListener = new PreviewCloseListener(this);

    /**
     * total page count.
     */
    private transient int pageCount = 0;

    /**
     * print dialog.
     */
    private PrintDialog printOptions = null;

    /**
     * Constructor.
     *
     * @param docView view to preview
     * @param state current state of the handler
     * @param dialog print dialog
     * @throws PrintException2 if can't preview
     */
    public PrintPreviewPanel(DocumentView docView,
            PrintPageSettings state,
            com.tf.common.abs.BaseDialog dialog) throws PrintException2 {

        // The cast needs a PrintDialog or null; any other BaseDialog subtype fails here with
        // ClassCastException, and a null dialog makes later steps use the active sheet only, no
        // page breaks and no selection mode.
        this.printOptions = (PrintDialog) dialog;

        // A null layout: the scroll bars, the page view, the frame and the corner panel are all
        // placed by explicit setBounds calls in layoutFitPage and layoutScrollable.
        this.pageArea = new JPanel(null);

        this.documentView = docView;

        // The gray page area shows around the page, while the white frame is sized 5 pixels larger
        // than the page view on each side so it reads as a paper border.
        pageArea.setBackground(Color.gray);
        pageFrame.setBackground(Color.white);

        this.previewState = state;

        // The panel itself has no layout manager either; relayout and the two layout methods give
        // the toolbar, page area and status bar their bounds.
        setLayout(null);
        setOpaque(true);

        layoutToolBar(); //packing toolbar buttons.

        addListeners(); //adding listeners.

        // Sized by the sheet count so pageSizes[i] lines up with pageViews[i]; with a single page
        // view only index 0 is filled, even though it shows the active sheet.
        this.pageSizes = new Dimension[this.documentView.getBook().getSheetCount()];

        // Page views must exist before loadPages, which indexes pageViews and calls computeScale
        // on each one.
        initPageViews();

        // Copies the dialog's page ranges into the state's page breaks, which loadPages hands to
        // the SheetPrinter, so this has to run first.
        loadOptions();

        // Page numbers are 1-based and count across all sheets; loadPages pulls this down to the
        // last page if it is past the end.
        previewState.setPageNumber(1);

        // If pagination fails the constructor throws, so callers never get a preview without a
        // page list.
        if (!loadPages()) {
            throw new PrintException2();
        }

        statusBar.setBorder(new EtchedBorder(EtchedBorder.LOWERED));

        // relayout places every component for the current zoomed flag; updateControls then syncs
        // the buttons, scroll position and status text with the page number.
        relayout();
        updateControls();
    }

    /**
     * Creates new PrintPreviewPanel2
     *
     * @param lastPageView previous page view.
     * @param bookView book view
     * @param index sheet index
     * @return A newly created PrintPreviewPanel2
     */
    private PrintPreviewPanel2 createPageView(PrintPreviewPanel2 lastPageView,
            BookView bookView, int index) {
        Sheet thisSheet;

        thisSheet = bookView.getBook().getSheet(index);
        // Each sheet gets its own PrintPreviewPanel2 bound to the shared book view.
        PrintPreviewPanel2 newPageView =
                new PrintPreviewPanel2(thisSheet, bookView, true);
        // Marks the sheet as being previewed; this is done for every sheet that receives a page
        // view.
        thisSheet.setPreviewing(true);

        // A primary-button press on the page goes through ZoomClickListener to toggleZoom, which
        // does nothing while the Zoom button is disabled.
        newPageView.addMouseListener(new ZoomClickListener(this));
        newPageView.setBackground(Color.white);

        return newPageView;
    }

    private void initPageViews() {
        Workbook thisBook = this.documentView.getBook();

        // Three outcomes: only "whole book" chosen gives one view per sheet; sheet or selection
        // chosen, or no dialog, gives one view for the active sheet; none of book, sheet or
        // selection chosen leaves pageViews null.
        if (printOptions != null && !printOptions.isSheetChecked() && !printOptions.isSelectionChecked()) {
            if (printOptions.isBookChecked()) {
                pageViews = new PrintPreviewPanel2[thisBook.getSheetCount()];

                for (int i = 0; i < pageViews.length; i++) {
                    // Array index equals sheet index here, so pageViews[i], pageSizes[i] and the
                    // paginator's i-th range vector all describe sheet i.
                    pageViews[i] = this.createPageView(pageViews[i], this.documentView.getBookView(), i);
                }
            }
        } else {
            pageViews = new PrintPreviewPanel2[1];
            // The lone view is stored at index 0 but shows the active sheet, which is why
            // loadPages reads getActiveSheetIndex whenever there is exactly one view.
            pageViews[0] = this.createPageView(pageViews[0], this.documentView.getBookView(), thisBook.getActiveSheetIndex());
        }
    }

    /**
     * Registers mouse/and key listeners.
     */
    private void addListeners() {
        // Every button sends actions to actionPerformed and keys to keyPressed, so arrow, page,
        // Home and End keys navigate whichever button holds the focus.
        this.nextButton.addActionListener(this);
        this.nextButton.addKeyListener(this);

        this.previousButton.addActionListener(this);
        this.previousButton.addKeyListener(this);

        // Close skips actionPerformed and goes straight to closeListener; actionPerformed forwards
        // to the same listener if it ever sees the Close button.
        this.closeButton.addActionListener(this.closeListener);
        this.closeButton.addKeyListener(this);

        this.zoomButton.addActionListener(this);
        this.zoomButton.addKeyListener(this);

        this.marginButton.addActionListener(this);
        this.marginButton.addKeyListener(this);

        this.printButton.addActionListener(this);
        this.printButton.addKeyListener(this);

        this.pageSetupButton.addActionListener(this);
        this.pageSetupButton.addKeyListener(this);

        this.helpButton.addActionListener(this);
        this.helpButton.addKeyListener(this);

        // One ButtonFocusListener instance is shared by all eight buttons.
        ButtonFocusListener buttonFocusListener =
                new ButtonFocusListener(this);
        this.nextButton.addFocusListener(buttonFocusListener);
        this.previousButton.addFocusListener(buttonFocusListener);
        this.closeButton.addFocusListener(buttonFocusListener);
        this.zoomButton.addFocusListener(buttonFocusListener);
        this.marginButton.addFocusListener(buttonFocusListener);
        this.printButton.addFocusListener(buttonFocusListener);
        this.pageSetupButton.addFocusListener(buttonFocusListener);
        this.helpButton.addFocusListener(buttonFocusListener);
        // Wheel scrolling in the preview is handled by the book view's wheel handler rather than
        // by this panel.
        this.addMouseWheelListener(this.documentView.getBookView().mouseWheelHandler);

        // Escape anywhere in the focused window closes the preview through the same listener as
        // the Close button.
        registerKeyboardAction(this.closeListener,
                KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
                JComponent.WHEN_IN_FOCUSED_WINDOW);
    }

    /**
     * Prepares the components in the toolbar.
     */
    private void layoutToolBar() {
        Rectangle bounds = null;
        // Buttons are laid out left to right, each starting 2 pixels after the previous one's
        // right edge, all 25 pixels tall to match the toolbar height set in relayout; for example
        // a Next button 60 wide at x 0 puts Previous at x 62.
        this.toolBar.setLayout(null);

        this.nextButton.setBounds(0,
                0,
                nextButton.getPreferredSize().width,
                25);
        this.toolBar.add(this.nextButton);

        bounds = this.nextButton.getBounds();
        this.previousButton.setBounds(bounds.x + bounds.width + 2,
                0,
                previousButton.getPreferredSize().width,
                25);
        this.toolBar.add(this.previousButton);

        bounds = this.previousButton.getBounds();
        this.zoomButton.setBounds(bounds.x + bounds.width + 2,
                0,
                zoomButton.getPreferredSize().width,
                25);
        this.toolBar.add(this.zoomButton);

        bounds = this.zoomButton.getBounds();
        this.printButton.setBounds(bounds.x + bounds.width + 2,
                0,
                printButton.getPreferredSize().width,
                25);

        // Print is disabled when an access control object exists and its "file/print" permission
        // is anything other than 1; with no access control the button stays enabled.
        com.tf.common.security.acl.AccessControl acl =
                TFAclManager.getAccessControl();

        if (acl != null &&
                acl.getPermission("file/print") != 1) {
            this.printButton.setEnabled(false);
        }

        this.toolBar.add(this.printButton);

        bounds = this.printButton.getBounds();
        this.pageSetupButton.setBounds(bounds.x + bounds.width + 2,
                0,
                pageSetupButton.getPreferredSize().width,
                25);
        this.toolBar.add(this.pageSetupButton);

        bounds = this.pageSetupButton.getBounds();
        this.marginButton.setBounds(bounds.x + bounds.width + 2,
                0,
                marginButton.getPreferredSize().width,
                25);
        this.toolBar.add(this.marginButton);

        bounds = this.marginButton.getBounds();
        this.closeButton.setBounds(bounds.x + bounds.width + 2,
                0,
                closeButton.getPreferredSize().width,
                25);
        this.toolBar.add(this.closeButton);
    }

    /**
     * Computes the page boundaries.
     *
     * @return true if succeeded
     */
    private final boolean loadPages() {
        int pageViewCount = this.pageViews.length;
        Workbook wb = this.documentView.getBook();
        boolean multipleSheet = false;

        // More than one view means several sheets; this flag is passed to every collectPageRanges
        // call.
        if (pageViewCount != 1) {
            multipleSheet = true;
        }

        for (int i = 0; i < pageViewCount; i++) {
            Sheet sh = null;

            // With a single view the sheet comes from the active index, not from index 0, matching
            // how initPageViews filled the array.
            if (pageViewCount == 1) {
                sh = wb.getSheet(wb.getActiveSheetIndex());
            } else {
                sh = wb.getSheet(i);
            }

            // Each view computes its scale from its sheet, and the sheet's page size is kept for
            // the layout methods, which size the view and derive the zoom from it.
            this.pageViews[i].computeScale(sh);
            this.pageSizes[i] = sh.getPageSettings().getPageSize();
        }

        // The book view's graphics are preferred for measuring; this panel's own graphics are the
        // fallback, and getGraphics returns null when the component is not displayable.
        Graphics g = this.documentView.getBookView().getGraphics();
        if (g == null) {
            g = this.getGraphics();
        }

        Vector allRanges = new Vector();
        Vector xfixedColumns = new Vector();
        boolean ignoreRowsAndColumns = false;

        if (printOptions == null) {
            ignoreRowsAndColumns = false;

        } else {
            // Rows and columns are ignored only when the dialog exists and has the selection
            // option chosen.
            ignoreRowsAndColumns = printOptions.isSelectionChecked();
        }

        try {
            // The paginator works from the book view and the page breaks that loadOptions stored;
            // allocatePageRanges runs before any collectPageRanges call.
            this.paginator = new SheetPrinter(
                    this.documentView.getBookView(),
                    null, null, previewState.getPageBreaks(), g);

            this.paginator.allocatePageRanges();

            // Each view's ranges are appended in view order, giving one list across sheets; with
            // sheet 0 paginated into 3 pages and sheet 1 into 2, pages 1 to 5 follow, and pages 4
            // and 5 belong to sheet 1.
            for (int i = 0; i < pageViewCount; i++) {
                Vector ranges = null;

                if (pageViewCount == 1) {
                    ranges = this.paginator.collectPageRanges(i,
                            wb.getSheet(wb.getActiveSheetIndex()).getPageItems(),
                            ignoreRowsAndColumns, multipleSheet);
                } else {
                    ranges = this.paginator.collectPageRanges(i,
                            wb.getSheet(i).getPageItems(),
                            ignoreRowsAndColumns, multipleSheet);
                }

                for (int j = 0; j < ranges.size(); j++) {
                    // Every collected element must be a CellBounds, otherwise this cast throws
                    // ClassCastException.
                    allRanges.addElement((CellBounds) ranges.get(j));
                }
            }
        } catch (com.tf.cvcalc.view.print.PrintException2 pe) {
            // On a pagination failure the book view's print state is cleared and false returned,
            // leaving the state's page list as it was.
            this.documentView.getBookView().clearPrintState();

            return false;
        }

        // The new array is filled through getPages after being set, so the ranges reach the state
        // only when getPages returns the same array that setPages received.
        this.previewState.setPages(new CellBounds[allRanges.size()]);
        allRanges.copyInto(this.previewState.getPages());
        this.pageCount = this.previewState.getPages().length;

        // Keeps the current page inside the new count: if page setup cut 5 pages down to 3 while
        // page 5 was shown, the preview moves to page 3.
        if (this.previewState.getClampedPageNumber() > this.pageCount) {
            this.previewState.setPageNumber(this.pageCount);
        }

        // Only the view that holds the current page is given its page number and the total count.
        int currentIndex = findPageIndex(this.previewState.getClampedPageNumber(),
                this.paginator);

        this.pageViews[currentIndex].setPageNumber(this.previewState.getClampedPageNumber());
        this.pageViews[currentIndex].setPageCount(this.pageCount);

        return true;
    }

    /**
     * Finds the index of the page view that holds the given page.
     *
     * @param pageNumber page number counted from the first sheet
     * @param pr paginator
     * @return index of the page view
     */
    public int findPageIndex(int pageNumber, SheetPrinter pr) {
        // Walks the paginator's per-view range vectors, subtracting each vector's size until one
        // holds the remaining number; with sizes [3, 2], page 4 leaves 1 after the first vector
        // and returns index 1.
        Vector[] pageRanges = pr.getPageRanges();
        int currentIndex = 0;

        // If no vector is large enough, for example a page number past the total, the result stays
        // at index 0.
        for (int i = 0; i < pageRanges.length; i++) {
            if (pageRanges[i].size() >= pageNumber) {
                currentIndex = i;
                break;
            } else {
                // Empty vectors are stepped over without changing the remaining number.
                if (pageRanges[i].size() != 0) {
                    pageNumber -= pageRanges[i].size();
                }
            }
        }

        return currentIndex;
    }

    /**
     * Toggles the zoom rate of preview.
     */
    private final void toggleZoom() {
        // A disabled zoom button also blocks toggling by mouse click, since ZoomClickListener
        // comes through here.
        if (!this.zoomButton.isEnabled()) {
            return;
        }

        // The zoomed flag marks the scrollable full-size mode, and relayout picks the layout from
        // it.
        this.previewState.setZoomed(!this.previewState.isZoomed());
        this.relayout();

        // Focus goes back to the Zoom button so keyboard navigation keeps working from the toolbar
        // after the layout switch.
        this.zoomButton.requestFocus();
    }

    /**
     * ActionListener implementation
     *
     * @param e action event
     */
    public void actionPerformed(ActionEvent e) {
        // Computed before dispatch because the Margin branch needs the view that shows the current
        // page.
        int currentIndex = findPageIndex(this.previewState.getClampedPageNumber(),
                this.paginator);
        Object source = e.getSource();

        if (source == this.closeButton) {
            // The close listener is called with a null event, so it must not read its event
            // argument.
            this.closeListener.actionPerformed(null);
        } else if (source == this.previousButton) {
            this.goPreviousPage();
        } else if (source == this.nextButton) {
            this.goNextPage();
        } else if (source == this.zoomButton) {
            this.toggleZoom();
        } else if (source == this.marginButton) {
            // Margin mode flips only on the current page's view, and a repaint is enough because
            // sizes and positions do not change.
            this.pageViews[currentIndex].setPreviewMode(!this.pageViews[currentIndex].isPreviewMode());
            repaint();
        } else if (source == this.printButton) {
            this.printDocument();
        } else if (source == this.pageSetupButton) {
            this.showPageSetup();
        } else if (source == this.helpButton) {
            // Opens help topic 1 through the shared help manager, anchored on this panel.
            com.tf.common.manager.HelpManager.getInstance().showHelp(this, 1);
        }
    }

    /**
     * Synchronized the UI controls with the state.
     */
    private final void updateControls() {
        int currentIndex = findPageIndex(this.previewState.getClampedPageNumber(),
                this.paginator);

        // Pages are stored 0-based while page numbers are 1-based, hence the minus one; page 1
        // applies pages[0] to its owning view.
        this.pageViews[currentIndex].applyPageSettings(this.previewState.getPages()[this.previewState.getClampedPageNumber() -
                1]);
        this.pageViews[currentIndex].setPageNumber(this.previewState.getClampedPageNumber());

        // Previous is enabled only above page 1 and Next only below the last page, which keeps
        // goPreviousPage and goNextPage inside the valid range when reached from the buttons.
        this.previousButton.setEnabled((this.previewState.getClampedPageNumber() > 1));
        this.nextButton.setEnabled((this.previewState.getClampedPageNumber() <
                this.pageCount));

        // In zoom mode the page is moved by the scroll bar values instead of by Swing scrolling,
        // and each step of the 1 to 21 range becomes a pixel offset.
        if (this.previewState.isZoomed()) {
            Rectangle bounds = this.pageViews[currentIndex].getBounds();
            // xc is how far the page plus its two 50 pixel margins overruns the visible width;
            // with a page 800 wide and an area 616 wide (600 visible) it is 800 - 600 + 100 = 300.
            int xc = bounds.width - (this.pageArea.getWidth() - SCROLLBAR_SIZE) +
                    2 * PAGE_OFFSET;
            int yc = bounds.height - (this.pageArea.getHeight() - SCROLLBAR_SIZE) +
                    2 * PAGE_OFFSET;
            // Pixels per scroll step: 300 / 19 truncates to 15; Math.abs keeps the step positive
            // even when the page is smaller than the area and xc is negative.
            int delta_x = Math.abs(xc / (SCROLLBAR_SIZE + 3));
            int delta_y = Math.abs(yc / (SCROLLBAR_SIZE + 3));
            // At value 1 the page sits at PAGE_OFFSET, and each further step shifts it left; at
            // value 5 with a step of 15, x = 50 - 60 = -10.
            int position_x = PAGE_OFFSET -
                    (delta_x * (this.horizontalScrollBar.getValue() - 1));
            int position_y = PAGE_OFFSET -
                    (delta_y * (this.verticalScrollBar.getValue() - 1));

            this.pageViews[currentIndex].setLocation(position_x, position_y);
            // The frame is kept 5 pixels larger than the page view on every side wherever the page
            // moves.
            this.pageFrame.setBounds(pageViews[currentIndex].getX() - 5,
                    pageViews[currentIndex].getY() - 5,
                    pageViews[currentIndex].getWidth() + 10,
                    pageViews[currentIndex].getHeight() + 10);
        } else {
            // In fit mode the vertical bar's value is the page number, so it is kept in line with
            // the state here.
            this.verticalScrollBar.setValue(this.previewState.getClampedPageNumber());
        }

        String pageTooltip = MessageResources.getString("ID_TOOLTIP_PRINTPREVIEW");
        // The status text is the preview tooltip string followed by the formatted "current of
        // total" label.
        this.statusBar.setStatusText(pageTooltip + ": " +
                formatPageLabel(this.previewState.getClampedPageNumber(), this.pageCount));

        this.verticalScrollBar.doLayout();
        this.horizontalScrollBar.doLayout();
        repaint();
    }

    /**
     * Formats the page counter label.
     *
     * @param index page index
     * @param count page count
     * @return formatted string
     */
    private static String formatPageLabel(int index, int count) {
        // The resource string carries placeholders: "%c" becomes the current page and "%t" the
        // total, so a format reading "Page %c of %t" with 2 and 5 gives "Page 2 of 5".
        String format = MessageResources.getString("ID_PREVIEW_STR_PAGE");

        format = Alerts.replace(format, "%c", String.valueOf(index));
        format = Alerts.replace(format, "%t", String.valueOf(count));

        return format;
    }

    /**
     * Translate the current page index by -1
     */
    private final void goPreviousPage() {
        // No lower bound is checked here; the disabled Previous button and the checks in scrollUp
        // and pageUp keep the number above zero. Layout runs before updateControls because
        // updateControls reads the bounds of the view that now holds the page.
        this.previewState.setPageNumber(this.previewState.getClampedPageNumber() - 1);
        this.updateLayoutAndFocus();
        updateControls();
    }

    /**
     * Translate the current page index by +1
     */
    private final void goNextPage() {
        // Same order as goPreviousPage; the disabled Next button and the checks in scrollDown and
        // pageDown keep the number at or below the page count.
        this.previewState.setPageNumber(this.previewState.getClampedPageNumber() + 1);
        this.updateLayoutAndFocus();
        updateControls();
    }

    /**
     * Fires the print action.
     */
    private final void printDocument() {
        // The preview is closed first, then the shared print action runs with a null event.
        this.closeListener.actionPerformed(null);
        PrintAction.PRINT_ACTION.actionPerformed(null);
    }

    /**
     * User clicked on the 'Setup...' button.
     */
    private final void showPageSetup() {
        // Page setup runs through the document view's action map; the pages are then recomputed
        // because new settings can change page sizes and the page count, and relayout redraws with
        // them.
        this.documentView.getActionMap().get("file/page setup").actionPerformed(null);
        loadPages();
        relayout();
    }

    /**
     * Updates the current layout of the preview dialog.
     */
    public final void relayout() {
        int currentIndex = findPageIndex(this.previewState.getClampedPageNumber(),
                this.paginator);
        // The toolbar spans the full panel width at 25 pixels high, matching the button heights
        // set in layoutToolBar.
        this.toolBar.setBounds(0, 0, this.getWidth(), 25);
        updateLayoutAndFocus();
        // this.zoom was just set by the layout method: the fit ratio in fit mode or 1.0 in zoom
        // mode.
        this.pageViews[currentIndex].setZoom(this.zoom);
        this.updateControls();
    }

    /**
     * ChangeListener impl.
     *
     * @param e change event
     */
    public void stateChanged(ChangeEvent e) {
        Object source = e.getSource();

        // In zoom mode a scroll bar change only moves the page, and waits until dragging stops so
        // the page is not repositioned on every intermediate value.
        if (this.previewState.isZoomed()) {
            if (source == this.verticalScrollBar.getModel()) {
                if (!this.verticalScrollBar.getModel().getValueIsAdjusting()) {
                    this.updateControls();
                }
            } else {
                if (!this.horizontalScrollBar.getModel()
                        .getValueIsAdjusting()) {
                    this.updateControls();
                }
            }
        } else {
            // In fit mode the vertical bar selects the page (range 1 to page count from
            // layoutFitPage), so a finished move switches pages and rebuilds the layout.
            if (!this.verticalScrollBar.getModel().getValueIsAdjusting()) {
                this.previewState.setPageNumber(this.verticalScrollBar.getValue());
                this.updateLayoutAndFocus();
                this.updateControls();
            }
        }
    }

    /**
     * Lays out the preview controls assuming that the whole paper area
     * can be shown in the dialog.
     */
    private final void layoutFitPage() {
        int currentIndex = findPageIndex(this.previewState.getClampedPageNumber(),
                this.paginator);
        Workbook wb = this.documentView.getBook();
        // The shrink-only option is read from the active sheet's page settings.
        PageSettings sh = wb.getSheet(wb.getActiveSheetIndex()).getPageSettings();

        // The hand cursor hints that clicking the page zooms; it is set back to the default below
        // when zoom is disabled.
        this.pageViews[currentIndex].setCursor(Cursor.getPredefinedCursor(
                Cursor.HAND_CURSOR));

        Rectangle bounds = this.getBounds();
        // The page area fills the space between the toolbar, 1 pixel below it, and the status bar
        // at the bottom.
        this.pageArea.setBounds(0,
                this.toolBar.getHeight() + 1,
                bounds.width,
                bounds.height - this.toolBar.getHeight() -
                PrintPreviewPanel.STATUS_HEIGHT);

        this.verticalScrollBar.setBounds(this.pageArea.getWidth() - SCROLLBAR_SIZE,
                0,
                SCROLLBAR_SIZE,
                this.pageArea.getHeight());

        this.statusBar.setBounds(0,
                this.pageArea.getY() + this.pageArea.getHeight(),
                this.getWidth(),
                PrintPreviewPanel.STATUS_HEIGHT);

        // Components are removed and added again so that only the current page view sits in the
        // page area and any scroll bar left over from zoom mode is dropped.
        this.removeAll();
        this.add(this.toolBar);
        this.add(this.pageArea);
        this.add(this.statusBar);

        this.pageArea.removeAll();
        this.pageArea.add(this.verticalScrollBar);

        // Listeners come off while min, max and value are reset so these calls cannot reach
        // stateChanged and start another layout; only the vertical bar gets its listener back,
        // since fit mode has no horizontal bar.
        this.verticalScrollBar.getModel().removeChangeListener(this);
        this.horizontalScrollBar.getModel().removeChangeListener(this);

        this.verticalScrollBar.setMinimum(1);
        // Minimum 1, maximum page count plus 1 and an extent of 1 allow values 1 to page count;
        // with 5 pages the maximum is 6 and the values run from 1 to 5.
        this.verticalScrollBar.setMaximum(this.pageCount + 1);
        this.verticalScrollBar.setValue(this.previewState.getClampedPageNumber());
        this.verticalScrollBar.setVisibleAmount(1);
        this.verticalScrollBar.setUnitIncrement(1);
        this.verticalScrollBar.setBlockIncrement(1);

        this.verticalScrollBar.getModel().addChangeListener(this);

        // The view starts at full page size so fitDimension scales from the page's own aspect
        // ratio.
        this.pageViews[currentIndex].setSize(this.pageSizes[currentIndex].width,
                this.pageSizes[currentIndex].height);

        this.pageViews[currentIndex].setPageNumber(this.previewState.getClampedPageNumber());

        // The target area is the page area less a 30 pixel margin, never below zero.
        int fw = Math.max(0, this.pageArea.getSize().width - 30);
        int fh = Math.max(0,
                this.pageArea.getSize().height - 30);

        // With shrink-only the target is capped at the page size, so a small page is never
        // enlarged past 100%.
        if (sh.isShrinkOnly()) {
            if (fw > this.pageSizes[currentIndex].width) {
                fw = (int) this.pageSizes[currentIndex].width;
            }

            if (fh > this.pageSizes[currentIndex].height) {
                fh = (int) this.pageSizes[currentIndex].height;
            }
        }

        Dimension fit = new Dimension(fw, fh);

        // Scales the page into the target while keeping its proportions; an 800 by 1000 page in a
        // 600 by 600 target becomes 480 by 600.
        this.pageViews[currentIndex].setSize(fitDimension(this.pageViews[currentIndex].getSize(),
                fit));

        // Shrink-only and the page already shows at full width: the zoom is 1.0 and the Zoom
        // button is disabled because there is no larger view to switch to.
        if ((sh.isShrinkOnly()) &&
                (this.pageViews[currentIndex].getWidth() >= this.pageSizes[currentIndex].width)) {
            this.zoom = 1.0;

            if (this.zoomButton.isEnabled()) {
                this.zoomButton.setEnabled(false);
                this.pageViews[currentIndex].setCursor(Cursor.getPredefinedCursor(
                        Cursor.DEFAULT_CURSOR));
            }
        } else {
            // Otherwise the zoom is the shown width over the page width, for example 480 / 800 =
            // 0.6.
            this.zoom = (double) this.pageViews[currentIndex].getWidth() /
                    this.pageSizes[currentIndex].width;

            if (!this.zoomButton.isEnabled()) {
                this.zoomButton.setEnabled(true);
            }
        }

        // The page is centered, horizontally in the area left of the scroll bar; the shift by one
        // halves the spare space.
        this.pageViews[currentIndex].setLocation((this.pageArea.getWidth() -
                SCROLLBAR_SIZE - this.pageViews[currentIndex].getWidth()) >>
                1,
                (this.pageArea.getHeight() - this.pageViews[currentIndex].getHeight()) >>
                1);

        pageFrame.setBounds(this.pageViews[currentIndex].getX() - 5,
                this.pageViews[currentIndex].getY() - 5,
                this.pageViews[currentIndex].getWidth() + 10,
                this.pageViews[currentIndex].getHeight() + 10);

        // The page view is added before the frame, and in Swing earlier children paint on top, so
        // the frame shows behind the page.
        this.pageArea.add(this.pageViews[currentIndex]);
        this.pageArea.add(this.pageFrame);

        // Fit mode always clears the zoomed flag, and updateLayoutAndFocus reads that flag to
        // choose this method.
        this.previewState.setZoomed(false);
        this.zoomButton.requestFocus();
    }

    /**
     * Lays out the preview controls assuming that the current paper area
     * is too large for the dialog.
     */
    private final void layoutScrollable() {
        // Zoom mode shows the page at full size, placed at PAGE_OFFSET and moved by the two scroll
        // bars through updateControls.
        int currentIndex = findPageIndex(this.previewState.getClampedPageNumber(),
                this.paginator);
        this.pageViews[currentIndex].setCursor(Cursor.getPredefinedCursor(
                Cursor.DEFAULT_CURSOR));

        Rectangle bounds = this.getBounds();
        this.pageArea.setBounds(0,
                this.toolBar.getHeight() + 1,
                bounds.width,
                bounds.height - this.toolBar.getHeight() -
                PrintPreviewPanel.STATUS_HEIGHT);

        this.statusBar.setBounds(0,
                this.pageArea.getY() + this.pageArea.getHeight(),
                this.getWidth(),
                PrintPreviewPanel.STATUS_HEIGHT);

        this.removeAll();
        this.add(this.toolBar);
        this.add(this.statusBar);
        this.add(this.pageArea);

        this.pageArea.removeAll();

        // The two bars stop CORNER_SIZE short of the bottom-right corner, and a plain panel fills
        // that square between them.
        this.verticalScrollBar.setBounds(this.pageArea.getWidth() - SCROLLBAR_SIZE,
                0,
                SCROLLBAR_SIZE,
                this.pageArea.getHeight() - CORNER_SIZE);
        this.horizontalScrollBar.setBounds(0,
                this.pageArea.getHeight() - CORNER_SIZE,
                this.pageArea.getWidth() - SCROLLBAR_SIZE,
                SCROLLBAR_SIZE);

        this.pageArea.add(this.verticalScrollBar);
        this.pageArea.add(this.horizontalScrollBar);

        JPanel corner = new JPanel(null);
        corner.setBounds(this.horizontalScrollBar.getWidth(),
                this.verticalScrollBar.getHeight(),
                PrintPreviewPanel.CORNER_SIZE,
                PrintPreviewPanel.CORNER_SIZE);
        this.pageArea.add(corner);

        // Both bars get a fixed range of 1 to 21 with extent 1, unit step 1 and block step 5,
        // whatever the page size; updateControls turns each step into a pixel offset, and the
        // listeners are off while this is set.
        this.verticalScrollBar.getModel().removeChangeListener(this);
        this.verticalScrollBar.setMinimum(1);
        this.verticalScrollBar.setMaximum(21);
        this.verticalScrollBar.setVisibleAmount(1);
        this.verticalScrollBar.setUnitIncrement(1);
        this.verticalScrollBar.setBlockIncrement(5);

        this.verticalScrollBar.getModel().addChangeListener(this);

        this.horizontalScrollBar.getModel().removeChangeListener(this);
        this.horizontalScrollBar.setMinimum(1);
        this.horizontalScrollBar.setMaximum(21);
        this.horizontalScrollBar.setVisibleAmount(1);
        this.horizontalScrollBar.setUnitIncrement(1);
        this.horizontalScrollBar.setBlockIncrement(5);

        this.horizontalScrollBar.getModel().addChangeListener(this);

        int prefWidth =
                Math.max(this.pageSizes[currentIndex].width + 2 * PAGE_OFFSET,
                this.pageArea.getWidth());
        int prefHeight =
                Math.max(this.pageSizes[currentIndex].height + 2 * PAGE_OFFSET,
                this.pageArea.getHeight());

        // Full page size, so the view's zoom is 1.0 in this mode.
        this.pageViews[currentIndex].setSize(this.pageSizes[currentIndex]);

        this.pageViews[currentIndex].setPageNumber(this.previewState.getClampedPageNumber());

        this.pageViews[currentIndex].setLocation(PrintPreviewPanel.PAGE_OFFSET,
                PrintPreviewPanel.PAGE_OFFSET);

        this.pageFrame.setBounds(pageViews[currentIndex].getX() - 5,
                pageViews[currentIndex].getY() - 5,
                pageViews[currentIndex].getWidth() + 10,
                pageViews[currentIndex].getHeight() + 10);

        this.pageArea.add(this.pageViews[currentIndex]);
        this.pageArea.add(this.pageFrame);

        this.zoom = 1.0;
        this.previewState.setZoomed(true);
    }

    /**
     * Lays out the page for the current zoom mode and restores the focus.
     */
    private final void updateLayoutAndFocus() {
        // The focus owner is taken before the layout because removeAll and re-adding components
        // can lose the focus.
        Component focusOwner = SwingUtilities.findFocusOwner(this);

        if (this.previewState.isZoomed()) {
            layoutScrollable();
        } else {
            layoutFitPage();
        }

        // If nothing had focus, or the focused button is now disabled (Next on the last page),
        // Close takes the focus so keys keep reaching keyPressed.
        if ((focusOwner == null) || (!focusOwner.isEnabled())) {
            this.closeButton.requestFocus();
        } else {
            if (focusOwner != null) {
                focusOwner.requestFocus();
            }
        }
    }

    /**
     * Fits into the size of the preview component.
     *
     * @param src source dimension
     * @param area dest dimension
     * @return resulting dimension
     */
    private final static Dimension fitDimension(Dimension src, Dimension area) {
        // The larger of the width and height ratios is used so both sides fit: for 800 by 1000
        // into 600 by 600 the ratios are 1.33 and 1.67, and dividing by 1.67 gives 480 by 600. A
        // smaller source is scaled up, and a zero-sized area gives an infinite ratio and a 0 by 0
        // result.
        double ratio = Math.max(src.width / area.getWidth(),
                src.height / area.getHeight());

        return new Dimension((int) (src.width / ratio),
                (int) (src.height / ratio));
    }

    /**
     * Scrolls the page up by one unit. If we are not in zoom mode,
     * goes to the previous page.
     */
    private final void scrollUp() {
        // In zoom mode Up moves one unit toward the top of the page; in fit mode it goes to the
        // previous page unless already on page 1.
        if (this.previewState.isZoomed()) {
            int value = this.verticalScrollBar.getValue();

            if (value > this.verticalScrollBar.getMinimum()) {
                this.verticalScrollBar.setValue(value -
                        this.verticalScrollBar.getUnitIncrement());
            }
        } else {
            if (this.previewState.getClampedPageNumber() > 1) {
                this.goPreviousPage();
            }
        }
    }

    /**
     * Scrolls the page down by one unit. If we are not in zoom mode,
     * goes to the next page.
     */
    private final void scrollDown() {
        if (this.previewState.isZoomed()) {
            int value = this.verticalScrollBar.getValue();

            // In zoom mode Down moves one unit, and the bar's model keeps the value inside its
            // range.
            if (value < this.verticalScrollBar.getMaximum()) {
                this.verticalScrollBar.setValue(value +
                        this.verticalScrollBar.getUnitIncrement());
            }
        } else {
            if (this.previewState.getClampedPageNumber() < this.pageCount) {
                this.goNextPage();
            }
        }
    }

    /**
     * Scrolls the page to the left by one unit.
     */
    private final void scrollLeft() {
        // Left and Right do nothing in fit mode because that layout has no horizontal bar.
        if (this.previewState.isZoomed()) {
            int value = this.horizontalScrollBar.getValue();

            if (value > this.horizontalScrollBar.getMinimum()) {
                this.horizontalScrollBar.setValue(value -
                        this.horizontalScrollBar.getUnitIncrement());
            }
        }
    }

    /**
     * Scrolls the page to the right by one unit.
     */
    private final void scrollRight() {
        if (this.previewState.isZoomed()) {
            int value = this.horizontalScrollBar.getValue();

            if (value < this.horizontalScrollBar.getMaximum()) {
                this.horizontalScrollBar.setValue(value +
                        this.horizontalScrollBar.getUnitIncrement());
            }
        }
    }

    /**
     * Scrolls the page up by one block. If we are not in zoom mode,
     * goes to the previous page.
     */
    private final void pageUp() {
        // Page Up moves one block of 5 units and is clamped at the minimum; in fit mode it moves
        // one page, the same as Up.
        if (this.previewState.isZoomed()) {
            int value = this.verticalScrollBar.getValue();

            if (value > this.verticalScrollBar.getMinimum()) {
                int newValue =
                        value - this.verticalScrollBar.getBlockIncrement();

                if (newValue < this.verticalScrollBar.getMinimum()) {
                    newValue = this.verticalScrollBar.getMinimum();
                }

                this.verticalScrollBar.setValue(newValue);
            }
        } else {
            if (this.previewState.getClampedPageNumber() > 1) {
                this.goPreviousPage();
            }
        }
    }

    /**
     * Scrolls the page down by one block. If we are not in zoom mode,
     * goes to the next page.
     */
    private final void pageDown() {
        if (this.previewState.isZoomed()) {
            int value = this.verticalScrollBar.getValue();

            // Page Down moves one block of 5 units and is clamped at the maximum; in fit mode it
            // moves one page.
            if (value < this.verticalScrollBar.getMaximum()) {
                int newValue =
                        value + this.verticalScrollBar.getBlockIncrement();

                if (newValue > this.verticalScrollBar.getMaximum()) {
                    newValue = this.verticalScrollBar.getMaximum();
                }

                this.verticalScrollBar.setValue(newValue);
            }
        } else {
            if (this.previewState.getClampedPageNumber() < this.pageCount) {
                this.goNextPage();
            }
        }
    }

    /**
     * Goes to the first page, or scrolls to the left edge in zoom mode.
     */
    private final void goFirstPage() {
        // In zoom mode Home jumps to the left edge, not to the first page.
        if (this.previewState.isZoomed()) {
            this.horizontalScrollBar.setValue(this.horizontalScrollBar.getMinimum());
        } else {
            this.previewState.setPageNumber(1);
            this.updateLayoutAndFocus();
            updateControls();
        }
    }

    /**
     * Goes to the last page, or scrolls to the right edge in zoom mode.
     */
    private final void goLastPage() {
        if (this.previewState.isZoomed()) {
            this.horizontalScrollBar.setValue(this.horizontalScrollBar.getMaximum());
        } else {
            // The last page number equals the length of the page list.
            this.previewState.setPageNumber(this.previewState.getPages().length);
            this.updateLayoutAndFocus();
            updateControls();
        }
    }

    /**
     * Handles the navigation keys.
     *
     * @param evt key event received
     */
    public void keyPressed(KeyEvent evt) {
        // Only these eight navigation keys are handled; every other key is ignored.
        switch (evt.getKeyCode()) {
        case KeyEvent.VK_PAGE_UP:
            this.pageUp();
            break;

        case KeyEvent.VK_PAGE_DOWN:
            this.pageDown();
            break;

        case KeyEvent.VK_UP:
            this.scrollUp();
            break;

        case KeyEvent.VK_DOWN:
            this.scrollDown();
            break;

        case KeyEvent.VK_LEFT:
            this.scrollLeft();
            break;

        case KeyEvent.VK_RIGHT:
            this.scrollRight();
            break;

        case KeyEvent.VK_HOME:
            this.goFirstPage();
            break;

        case KeyEvent.VK_END:
            this.goLastPage();
            break;
        }
    }

    /**
     * KeyListener impl.
     *
     * @param event key event
     */
    public void keyReleased(KeyEvent event) {
    }

    /**
     * KeyListener impl.
     *
     * @param event key event
     */
    public void keyTyped(KeyEvent event) {
    }

    /**
     * Load data from the print dialog.
     */
    public void loadOptions() {
        // The dialog's page ranges are reset before they are read; with no dialog an empty break
        // array is stored.
        if (this.printOptions != null) {
            this.printOptions.resetPageRanges();
            this.previewState.setPageBreaks(this.printOptions.getPageRanges());
        } else {
            this.previewState.setPageBreaks(new int[0]);
        }
    }

    /**
     * Returns the state.
     *
     * @return the state
     */
    public final PrintPageSettings getPreviewState() {
        return this.previewState;
    }

    /**
     * Moves a scroll bar by the given amount.
     *
     * @param horizontal true if we are scrolling horizontally
     * @param amount amount added to the current value
     */
    public void scrollBy(boolean horizontal, int amount) {
        // Setting the value on the bar's model keeps it inside the bar's range and fires
        // stateChanged, which moves the page in zoom mode or switches pages in fit mode.
        final JScrollBar bar = horizontal ? this.horizontalScrollBar
                : this.verticalScrollBar;
        bar.setValue(bar.getValue() + amount);
    }

    /**
     * Lays out the preview again whenever the panel is laid out.
     */
    public void doLayout() {
        // Each Swing layout pass, a resize for example, reruns relayout so the absolute positions
        // follow the panel size.
        super.doLayout();
        this.relayout();
    }

    /**
     * Computes a zoom value to fit the printable area of a
     * sheet to the whole page.
     *
     * @param graf graphics for computing text width
     * @param cv calc view to use
     * @param sh sheet to print
     * @return zoom factor, 1.0 meaning 100%
     */
    public static double computeZoom(CalcContext cv, Sheet sh, Graphics graf) {
        CellBounds lastBreak;
        double quotient = 0.0d;
        double ret = 1.0;
        int lastRow = 0;
        int lastCol = 0;
        int endRow = 0;
        int endCol = 0;

        PageSettings ps = sh.getPageSettings();

        // The last row and column to print are the first two entries.
        int[] retPos = SheetPrinter.computePrintBounds(cv, sh, graf);
        lastRow = retPos[0];
        lastCol = retPos[1];

        // Without fit-to-page the stored scale percentage is returned as a factor, 75 giving 0.75;
        // the print bounds are still computed first.
        if (!ps.isFitToPage()) {
            return ps.getScale() / 100.0;
        }

        PageItemList breaks = sh.getPageItems();

        // A fit width or height of zero or less means no limit in that direction, so
        // Short.MAX_VALUE pages are allowed.
        short colCount = ps.getFitWidth();

        if (colCount <= 0) {
            colCount = (short) Short.MAX_VALUE;
        }

        short rowCount = ps.getFitHeight();

        if (rowCount <= 0) {
            rowCount = (short) Short.MAX_VALUE;
        }

        // The target size is the printable area of one page times the allowed pages across and
        // down.
        Dimension fit = new Dimension(ps.getPrintableSize().width * colCount,
                ps.getPrintableSize().height * rowCount);

        // With page items the content size is measured from the last item's range; without them it
        // runs from the first row and column to the last printed ones, both at scale 1.
        if (breaks != null) {
            PageItemList lastPage = breaks;
            lastBreak = lastPage.getRange(lastPage.size() - 1);

            endCol = sh.getColumnsWidth(lastBreak.getFirstColumn(),
                    lastBreak.getLastColumn() + 1,
                    1.0F);
            endRow = sh.getRowsHeight(lastBreak.getFirstRow(),
                    lastBreak.getLastRow() + 1,
                    1.0F);
        } else {
            endCol = sh.getColumnsWidth(0, lastCol + 1, 1.0F);
            endRow = sh.getRowsHeight(0, lastRow + 1, 1.0F);
        }

        // When the content fits the target, the scale is 100% (quotient is 0, so ret is 1.0) and
        // that is written back to the page settings.
        if ((endCol <= fit.width) && (endRow <= fit.height)) {
            ret = (int) (quotient + (1.0 * 100.0)) / 100.0;

            if (ret < PrintPreviewPanel.MIN_ZOOM) {
                ret = PrintPreviewPanel.MIN_ZOOM;
            }

            ps.setScale((int) (ret * 100.0));
        } else {
            // Otherwise the content is fitted into the target and the width ratio is cut to whole
            // percent: content 2000 by 1000 into 1000 by 2000 gives 1000 by 500, so 50% and 0.5.
            Dimension actual = new Dimension(endCol, endRow);
            fit = fitDimension(actual, fit);

            ret = (int) (quotient + ((double) fit.width / endCol * 100.0)) / 100.0;

            // The scale never goes below MIN_ZOOM, so the stored percentage is at least 10.
            if (ret < PrintPreviewPanel.MIN_ZOOM) {
                ret = PrintPreviewPanel.MIN_ZOOM;
            }

            ps.setScale((int) (ret * 100.0));
        }

        return ret;
    }

    /**
     * Package-level access to the panel's document view for helper classes in this package.
     */
    static DocumentView getDocumentView(PrintPreviewPanel panel) {
        return panel.documentView;
    }

    /**
     * Lets ZoomClickListener reach the private toggleZoom, including its check that the Zoom
     * button is enabled.
     */
    static void toggleZoomFor(PrintPreviewPanel panel) {
        panel.toggleZoom();
    }
}
