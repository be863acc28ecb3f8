/*
 * Shows one book as a grid and turns keys and mouse presses into changes of the active sheet.
 * showBook stores the arguments that every getter reads the book and active sheet from, attaches
 * the zoom listener to each sheet and hands the pane to the scroll state; clear drops the
 * arguments again. Scrolling goes through the scroll state, and scrolled() copies that state into
 * the two scroll bars under the syncing flag, repaints and lays out the autofilter buttons. Typing
 * goes through the in-cell editor, whose input mode (0 ready, 1 enter, 2 edit, 3 point) decides
 * what the arrow keys do, and cell changes fire a SheetChangeEvent whose listener repaints.
 */
package com.tf.cvcalc.view;

import com.tf.cvcalc.base.AppPropertyChangeEvent;
import com.tf.calc.doc.CalcSheet;
import com.tf.cvcalc.base.format.CellFormat;
import com.tf.cvcalc.base.format.FontFormat;
import com.tf.cvcalc.doc.BookArguments;
import com.tf.cvcalc.doc.Cell;
import com.tf.cvcalc.doc.CellBounds;
import com.tf.cvcalc.doc.CellRange;
import com.tf.cvcalc.doc.Sheet;
import com.tf.cvcalc.doc.Workbook;
import com.tf.cvcalc.view.action.NextVisibleSheetAction;
import com.tf.cvcalc.view.action.PrevVisibleSheetAction;
import com.tf.cvcalc.view.action.AddSelectionAction;
import com.tf.cvcalc.view.action.ChangeActiveCellAction;
import com.tf.cvcalc.view.action.ClearContentsAction;
import com.tf.cvcalc.view.action.ColSelectAction;
import com.tf.cvcalc.view.action.CollapseSelectionAction;
import com.tf.cvcalc.view.action.CopyAction;
import com.tf.cvcalc.view.action.CopyCellAction;
import com.tf.cvcalc.view.action.DeleteCellAction;
import com.tf.cvcalc.view.action.EnterAction;
import com.tf.cvcalc.view.action.FillDownAction;
import com.tf.cvcalc.view.action.InsertCellAction;
import com.tf.cvcalc.view.action.ModifyActiveRangeAction;
import com.tf.cvcalc.view.action.MoveSelectionAction;
import com.tf.cvcalc.view.action.RowSelectAction;
import com.tf.cvcalc.view.action.ScrollBackwardAction;
import com.tf.cvcalc.view.action.ScrollForwardAction;
import com.tf.cvcalc.view.action.ScrollPageDownAction;
import com.tf.cvcalc.view.action.ScrollPageUpAction;
import com.tf.cvcalc.view.action.SelectAllAction;
import com.tf.cvcalc.view.action.SelectionClearAction;
import com.tf.cvcalc.view.action.SelectionEditAction;
import com.tf.cvcalc.view.action.SelectionEndAction;
import com.tf.cvcalc.view.action.SelectionFillAction;
import com.tf.cvcalc.view.action.SelectionGroupAction;
import com.tf.cvcalc.view.action.SelectionHideAction;
import com.tf.cvcalc.view.action.SelectionLockAction;
import com.tf.cvcalc.view.action.SelectionRefreshAction;
import com.tf.cvcalc.view.action.SelectionStartAction;
import com.tf.cvcalc.view.action.SelectionSwapAction;
import com.tf.cvcalc.view.action.SetSelectionColumnAction;
import com.tf.cvcalc.view.action.SetSelectionRowAction;
import com.tf.cvcalc.view.action.ShiftEnterAction;
import com.tf.cvcalc.view.action.ShiftTabAction;
import com.tf.cvcalc.view.action.TabAction;
import com.tf.cvcalc.view.action.ToggleFormulaAction;
import com.tf.cvcalc.view.action.ZoomInAction;
import com.tf.cvcalc.view.action.ZoomOutAction;
import com.tf.cvcalc.view.dlg.UnGroupDialog;
import com.tf.cvcalc.view.ui.TypedScrollBar;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.KeyStroke;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * The grid of a document view: the active sheet of its book with row and column headers, the
 * sheet tabs, and scroll bars for rows and columns.
 */
public class BookView extends JComponent implements ScrollTarget, SelectionManipulator {

    /**
     * Top row and left column of the scrolling part; bound to the pane in showBook and unbound in
     * clear.
     */
    private final ScrollState scrollState = new ScrollState(this);

    /**
     * Paints the cells; it is also the parent of the in-cell editor and of the autofilter buttons,
     * so their bounds are in the pane's coordinates.
     */
    private final SheetPane sheetPane = new SheetPane(this);

    private final ShapeLocator shapeLocator = new ShapeLocator(this);

    private final SheetTabBar sheetTabs = new SheetTabBar(this);

    /**
     * Listeners of cell changes; the constructor adds one that repaints, so the edit methods
     * repaint by firing a SheetChangeEvent.
     */
    private final SheetEventSupport eventSupport = new SheetEventSupport();

    /**
     * Its values are rows: scrolled() sets the top row as value, the visible rows as extent, the
     * frozen row count as minimum and the used rows plus a screenful as maximum.
     */
    private final TypedScrollBar rowBar = new TypedScrollBar(JScrollBar.VERTICAL, 0, 1, 0, 100, TypedScrollBar.KIND_ONE);

    private final TypedScrollBar columnBar = new TypedScrollBar(JScrollBar.HORIZONTAL, 0, 1, 0, 100, TypedScrollBar.KIND_TWO);

    /** Repaints and tells the view when a sheet of the book changes its zoom. */
    private final PropertyChangeListener zoomListener = e -> {
        // Only the zoom of the sheet shown matters here; a sheet that is not active keeps its zoom
        // until it is shown.
        if (e.getSource() == getSheet()) {
            scrolled();
            fireViewEvent("zoom");
        }
    };

    /**
     * Hidden while no cell is edited; startEditing places it over the active cell and closeEditor
     * hides it.
     */
    private final CellEditor editor = new CellEditor();

    /** 0 ready, 1 enter, 2 edit, 3 point: see {@link DocumentView#getInputMode()}. */
    private int inputMode;

    /**
     * Null while no book is shown; getBook and getSheet then return null and processKeyBinding
     * lets no key through.
     */
    private BookArguments arguments;

    private boolean busy;

    /**
     * True while scrolled() writes into the scroll bars, so the bars' adjustment listeners don't
     * push those values back into the scroll state.
     */
    private boolean syncing;

    public BookView() {
        setLayout(new BorderLayout());
        setFocusable(true);
        // Tab and Shift+Tab are keys of the grid, not of focus traversal.
        setFocusTraversalKeysEnabled(false);
        // One outline bar lies above the pane and one to its left.
        add(new OutlineBar(this, true), BorderLayout.NORTH);
        add(new OutlineBar(this, false), BorderLayout.WEST);
        add(sheetPane, BorderLayout.CENTER);
        add(rowBar, BorderLayout.EAST);
        // The sheet tabs share the bottom strip with the column bar, so showScrollBars hides or
        // shows the tabs too when it reaches the strip through the column bar's parent.
        JPanel bottom = new JPanel(new BorderLayout());
        bottom.add(sheetTabs, BorderLayout.WEST);
        bottom.add(columnBar, BorderLayout.CENTER);
        add(bottom, BorderLayout.SOUTH);
        // Dragging a bar moves the scroll state; values that scrolled() itself sets are skipped
        // through syncing.
        rowBar.addAdjustmentListener(e -> {
            if (!syncing) {
                scrollState.setTopRow(e.getValue());
            }
        });
        columnBar.addAdjustmentListener(e -> {
            if (!syncing) {
                scrollState.setLeftColumn(e.getValue());
            }
        });
        // No book is shown yet, so the bars start hidden.
        showScrollBars(false);
        // Every sheet event repaints the grid; the edit methods below rely on this rather than
        // calling repaint themselves.
        eventSupport.addListener(e -> repaint());
        // Stores this view under the key "SelectionManipulationImpl", where code that holds only
        // the component can look it up as its selection manipulator.
        putClientProperty("SelectionManipulationImpl", this);
        editor.setVisible(false);
        // Added to the pane so that the cell rectangles from getCellRect can be used as the
        // editor's bounds unchanged.
        sheetPane.add(editor);
        // Each insert or removal in the editor's text rechecks whether a formula is pointing;
        // attribute changes leave the text alone and are ignored.
        editor.getDocument().addDocumentListener(new DocumentListener() {
            public void insertUpdate(DocumentEvent e) {
                textChanged();
            }

            public void removeUpdate(DocumentEvent e) {
                textChanged();
            }

            public void changedUpdate(DocumentEvent e) {
            }
        });
        bindKeys();
        addKeyListener(new KeyAdapter() {
            public void keyTyped(KeyEvent e) {
                char c = e.getKeyChar();
                // Keys with Ctrl or Alt, and Shift+Space, which selects the row, are left to the
                // key bindings and don't open the editor.
                boolean bound = e.isControlDown() || e.isAltDown() || (c == ' ' && e.isShiftDown());
                // Printable characters start a new entry with that character as its text, so
                // typing 5 opens the editor in mode 1 holding "5"; control characters and Delete
                // don't, and without a sheet nothing opens.
                if (!bound && c >= ' ' && c != KeyEvent.VK_DELETE && getSheet() != null) {
                    startEditing(1, String.valueOf(c));
                }
            }
        });
    }

    /** With no book shown, the keys do nothing. */
    protected boolean processKeyBinding(KeyStroke ks, KeyEvent e, int condition, boolean pressed) {
        // The && stops before super runs, so with no sheet shown every key is reported as not
        // handled.
        return getSheet() != null && super.processKeyBinding(ks, e, condition, pressed);
    }

    private void bind(int key, int modifiers, String name, Action action) {
        // getInputMap() is the map used while the grid itself has focus; the editor gets bindings
        // of its own in editorKey.
        getInputMap().put(KeyStroke.getKeyStroke(key, modifiers), name);
        getActionMap().put(name, action);
    }

    /** A key's action that runs code of this view. */
    private static Action run(Runnable code) {
        // Wraps code as an Action, so method references and lambdas can go into the action map
        // beside the action classes.
        return new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                code.run();
            }
        };
    }

    /** The keys of the grid; the README lists them. */
    private void bindKeys() {
        int ctrl = InputEvent.CTRL_DOWN_MASK;
        int shift = InputEvent.SHIFT_DOWN_MASK;
        int alt = InputEvent.ALT_DOWN_MASK;
        bind(KeyEvent.VK_DOWN, 0, "scrollForward", new ScrollForwardAction("scrollForward"));
        bind(KeyEvent.VK_LEFT, 0, "scrollBackward", new ScrollBackwardAction("scrollBackward"));
        // Up and Right run this view's own moves, which step past hidden lines and merged areas;
        // Down and Left use the scroll action classes.
        bind(KeyEvent.VK_UP, 0, "moveUp", run(this::moveUp));
        bind(KeyEvent.VK_RIGHT, 0, "moveRight", run(this::moveRight));
        // Shift with an arrow grows or shrinks the active area by one line from its far corner;
        // see extendBy.
        bind(KeyEvent.VK_DOWN, shift, "extendDown", run(() -> extendBy(1, 0)));
        bind(KeyEvent.VK_UP, shift, "extendUp", run(() -> extendBy(-1, 0)));
        bind(KeyEvent.VK_LEFT, shift, "extendLeft", run(() -> extendBy(0, -1)));
        bind(KeyEvent.VK_RIGHT, shift, "extendRight", run(() -> extendBy(0, 1)));
        bind(KeyEvent.VK_ENTER, 0, EnterAction.ENTER_NAME, EnterAction.ENTER_ACTION);
        bind(KeyEvent.VK_ENTER, shift, ShiftEnterAction.ID, ShiftEnterAction.INSTANCE);
        bind(KeyEvent.VK_TAB, 0, TabAction.TAB_ACTION_NAME, TabAction.INSTANCE);
        bind(KeyEvent.VK_TAB, shift, ShiftTabAction.ID, ShiftTabAction.INSTANCE);
        bind(KeyEvent.VK_PAGE_DOWN, ctrl, NextVisibleSheetAction.NAME, NextVisibleSheetAction.INSTANCE);
        bind(KeyEvent.VK_PAGE_UP, ctrl, PrevVisibleSheetAction.PREV_VISIBLE_SHEET_NAME, PrevVisibleSheetAction.PREV_VISIBLE_SHEET_ACTION);
        bind(KeyEvent.VK_PAGE_DOWN, 0, "pageDown", new ScrollPageDownAction("pageDown"));
        bind(KeyEvent.VK_PAGE_UP, 0, "pageUp", new ScrollPageUpAction("pageUp"));
        bind(KeyEvent.VK_A, ctrl, "selectAll", new SelectAllAction("selectAll"));
        bind(KeyEvent.VK_SPACE, shift, "selectRow", new SetSelectionRowAction("selectRow"));
        bind(KeyEvent.VK_SPACE, ctrl, "selectColumn", new SetSelectionColumnAction("selectColumn"));
        bind(KeyEvent.VK_HOME, ctrl, "selectionStart", new SelectionStartAction("selectionStart"));
        bind(KeyEvent.VK_END, ctrl, "selectionEnd", new SelectionEndAction("selectionEnd"));
        bind(KeyEvent.VK_PERIOD, ctrl, "selectionSwap", new SelectionSwapAction("selectionSwap"));
        bind(KeyEvent.VK_ESCAPE, 0, "selectionClear", new SelectionClearAction("selectionClear"));
        bind(KeyEvent.VK_F9, 0, "selectionRefresh", new SelectionRefreshAction("selectionRefresh"));
        bind(KeyEvent.VK_F2, 0, "selectionEdit", new SelectionEditAction("selectionEdit"));
        bind(KeyEvent.VK_ENTER, ctrl, "selectionFill", new SelectionFillAction("selectionFill"));
        bind(KeyEvent.VK_RIGHT, alt | shift, "selectionGroup", new SelectionGroupAction("selectionGroup"));
        // Alt+Shift+Left builds the ungroup dialog over the document window, packs it and centres
        // it before showing; the cast needs this view to sit inside a DocumentView.
        bind(KeyEvent.VK_LEFT, alt | shift, "ungroup", run(() -> {
            UnGroupDialog dialog = new UnGroupDialog((DocumentView) getTopLevelAncestor(), true);
            dialog.pack();
            dialog.setLocationRelativeTo(getTopLevelAncestor());
            dialog.setVisible(true);
        }));
        bind(KeyEvent.VK_9, ctrl, "selectionHide", new SelectionHideAction("selectionHide"));
        bind(KeyEvent.VK_L, ctrl, "selectionLock", new SelectionLockAction("selectionLock"));
        bind(KeyEvent.VK_BACK_SPACE, shift, "collapseSelection", new CollapseSelectionAction("collapseSelection"));
        bind(KeyEvent.VK_DOWN, alt, "moveSelection", new MoveSelectionAction("moveSelection"));
        bind(KeyEvent.VK_RIGHT, alt, "zoomIn", new ZoomInAction("zoomIn"));
        bind(KeyEvent.VK_LEFT, alt, "zoomOut", new ZoomOutAction("zoomOut"));
        bind(KeyEvent.VK_DELETE, 0, "clearContents", new ClearContentsAction("clearContents"));
        bind(KeyEvent.VK_C, ctrl, CopyAction.COPY_NAME, CopyAction.COPY_ACTION);
        bind(KeyEvent.VK_MINUS, ctrl, "deleteCells", new DeleteCellAction("deleteCells"));
        bind(KeyEvent.VK_EQUALS, ctrl | shift, "insertCells", new InsertCellAction("insertCells"));
        bind(KeyEvent.VK_D, ctrl, "fillDown", new FillDownAction("fillDown"));
        bind(KeyEvent.VK_QUOTE, ctrl, "copyCells", new CopyCellAction("copyCells"));
        bind(KeyEvent.VK_BACK_QUOTE, ctrl, "toggleFormula", new ToggleFormulaAction("toggleFormula"));
        // In the editor: Enter, Tab and Esc end editing; the caret keys move the active cell
        // unless the editor was opened to edit (F2).
        editorKey(KeyEvent.VK_ENTER, 0, EnterAction.ENTER_NAME);
        editorKey(KeyEvent.VK_ENTER, shift, ShiftEnterAction.ID);
        editorKey(KeyEvent.VK_TAB, 0, TabAction.TAB_ACTION_NAME);
        editorKey(KeyEvent.VK_TAB, shift, ShiftTabAction.ID);
        // In the editor, Down and Left run the grid's scrollForward and scrollBackward, and Up and
        // Right its moveUp and moveRight, as the plain arrow keys do in the grid.
        editorKey(KeyEvent.VK_DOWN, 0, "scrollForward");
        editorKey(KeyEvent.VK_UP, 0, "moveUp");
        editorKey(KeyEvent.VK_LEFT, 0, "scrollBackward");
        editorKey(KeyEvent.VK_RIGHT, 0, "moveRight");
        // Esc in the editor drops the text and leaves the cell's entry as it was.
        editor.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "cancelEditing");
        editor.getActionMap().put("cancelEditing", run(this::cancelEditing));
    }

    /** Lets the key of the grid run from the editor, after the edit ends. */
    private void editorKey(int key, int modifiers, String name) {
        KeyStroke stroke = KeyStroke.getKeyStroke(key, modifiers);
        // The editor's own action for this key is saved before the binding is replaced, so in edit
        // mode the arrow keys can still move the caret inside the text.
        final Object caretName = editor.getInputMap().get(stroke);
        final Action caret = caretName == null ? null : editor.getActionMap().get(caretName);
        // The editor's binding reuses the grid's action name; its entry in the editor's map wraps
        // the grid's action, which stays in the grid's own map.
        editor.getInputMap().put(stroke, name);
        editor.getActionMap().put(name, new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                // Enter and Tab always end the edit; only the arrow keys depend on the mode.
                boolean caretKey = key != KeyEvent.VK_ENTER && key != KeyEvent.VK_TAB;
                // Mode 2, opened with F2: the arrows move the caret within the text.
                if (inputMode == 2 && caretKey && caret != null) {
                    caret.actionPerformed(e);
                    return;
                }
                // Mode 3, a formula ending in an operator: an arrow inserts the name of the
                // neighbouring cell, clamped to row and column 0. With active cell B4 (row 3, col
                // 1), Right inserts C4; the active cell itself does not move.
                if (inputMode == 3 && caretKey) {
                    int row = getSheet().getActiveRow() + (key == KeyEvent.VK_DOWN ? 1 : key == KeyEvent.VK_UP ? -1 : 0);
                    int col = getSheet().getActiveCol() + (key == KeyEvent.VK_RIGHT ? 1 : key == KeyEvent.VK_LEFT ? -1 : 0);
                    insertReference(Math.max(0, row), Math.max(0, col));
                    return;
                }
                // Otherwise the text is stored first and the grid's action runs after, so Enter or
                // an arrow moves away from a cell whose entry is already saved.
                stopEditing();
                // getActionMap() here is the grid's map, not the editor's, and the new event names
                // the view as its source.
                getActionMap().get(name).actionPerformed(new ActionEvent(BookView.this, e.getID(), e.getActionCommand()));
            }
        });
    }

    /** Shows the book of the arguments from its active sheet. */
    public void showBook(BookArguments arguments) {
        // The book must have an active sheet; getSheet reads it anew on every call.
        this.arguments = arguments;
        Workbook book = arguments.getBook();
        // Every sheet gets the zoom listener, not only the active one, so a sheet shown later also
        // updates the bars when its zoom changes.
        for (int i = 0; i < book.getSheetCount(); i++) {
            book.getSheet(i).addPropertyChangeListener(zoomListener);
        }
        // The scroll state is bound to the pane before scrolled() sizes the bars from it.
        scrollState.setPane(sheetPane);
        showScrollBars(true);
        sheetTabs.refresh();
        // scrolled() also places the autofilter buttons of the active sheet.
        scrolled();
    }

    /** Shows no book. */
    public void clear() {
        // With the arguments gone getSheet returns null, so layoutButtons below finds no filter
        // and removes the buttons left from the previous book.
        arguments = null;
        scrollState.setPane(null);
        showScrollBars(false);
        sheetTabs.refresh();
        repaint();
        AutoFilterButton.layoutButtons(this, sheetPane);
    }

    private void showScrollBars(boolean visible) {
        rowBar.setVisible(visible);
        columnBar.getParent().setVisible(visible);
    }

    /** Shows the sheet of that index, which becomes the active sheet of the book. */
    public void selectSheet(int index) {
        // The index is stored in the book, so getSheet and everything that reads it switch to that
        // sheet at once.
        getBook().setActiveSheetIndex(index);
        sheetTabs.refresh();
        scrolled();
        // "activeSheet" is one of the names Alerts.isViewProperty reports as showing another
        // sheet.
        fireViewEvent("activeSheet");
    }

    /**
     * Freezes the rows and columns in view above and left of the active cell, or unfreezes,
     * leaving the top-left cell in view where it was.
     */
    public void setFreezePanes(boolean freeze) {
        Sheet sheet = getSheet();
        int top = sheet.getTopRow();
        int left = sheet.getLeftColumn();
        if (freeze) {
            // The split lies at the active cell, raised to the top-left cell in view when the
            // active cell lies above or left of it: with top row 10, active row 14 gives 14 and
            // active row 4 gives 10.
            int row = Math.max(top, sheet.getActiveRow());
            int col = Math.max(left, sheet.getActiveCol());
            sheet.setFrozenPanes(top, left, row, col);
            // The sheet's top-left cell then becomes the split cell.
            sheet.setTopLeft(row, col);
        } else {
            // For each direction that had frozen lines, the top-left saved when freezing comes
            // back, so the view doesn't jump; it is read before setFrozenPanes clears it.
            sheet.setTopLeft(sheet.getFrozenRows() > 0 ? sheet.getFrozenTop() : top, sheet.getFrozenColumns() > 0 ? sheet.getFrozenLeft() : left);
            sheet.setFrozenPanes(0, 0, 0, 0);
        }
        // The bars' minimums are the frozen counts, so they are set again.
        scrolled();
    }

    /** @return the view of the sheet shown: its pane */
    public SheetPane getActiveSheetView() {
        return sheetPane;
    }

    /** Scrolls the pane, when needed, so that the cell shows; the result tells whether it did. */
    public boolean scrollTo(SheetPane pane, int row, int col) {
        Sheet sheet = getSheet();
        int top = scrollState.getTopRow();
        int left = scrollState.getLeftColumn();
        // Frozen rows always show, so a target among them leaves the top row alone.
        if (row >= sheet.getFrozenRows()) {
            // The top row is clamped between the least start that still shows row whole and row
            // itself, so it moves only when the row lies above or below the view. With top 5, row
            // 30 and lastStart 12: min(max(5, 12), 30) = 12.
            scrollState.setTopRow(Math.min(Math.max(top, lastStart(pane, row, true)), row));
        }
        if (col >= sheet.getFrozenColumns()) {
            scrollState.setLeftColumn(Math.min(Math.max(left, lastStart(pane, col, false)), col));
        }
        // Compared with the values read before, so the result is true only when the top row or
        // left column changed.
        return top != scrollState.getTopRow() || left != scrollState.getLeftColumn();
    }

    /** @return the first row (or column) to show so that index is the last one that fits whole */
    private int lastStart(SheetPane pane, int index, boolean rows) {
        Sheet sheet = getSheet();
        float zoom = sheet.getZoom();
        int frozen = rows ? sheet.getFrozenRows() : sheet.getFrozenColumns();
        // The room is the pane's height (or width) less scrollingStart, where the scrolling lines
        // begin.
        int room = (rows ? pane.getHeight() : pane.getWidth()) - pane.scrollingStart(rows);
        int used = 0;
        int i = index;
        // Sizes are summed from index back toward the frozen lines until they overflow, so i ends
        // on the first line that doesn't fit. With room 100, rows 20 high and index 30, rows 30 to
        // 26 use exactly 100 and row 25 brings 120, so the result is 26.
        for (; i >= frozen; i--) {
            used += rows ? sheet.getScaledRowHeight(i, zoom) : sheet.getScaledColumnWidth(i, zoom);
            if (used > room) {
                break;
            }
        }
        // When index alone overflows, i stays index and the min returns index; when the loop
        // reaches the frozen lines, i + 1 is the first scrolling line.
        return Math.min(index, i + 1);
    }

    /** Makes the new selection the sheet's and paints it. */
    public void changeSelection(CellRange oldSelection, CellRange newSelection) {
        // Stores the new selection in the sheet, repaints and sends "selection" to the document
        // view.
        getSheet().setSelectionRange(newSelection);
        refresh();
        fireViewEvent("selection");
    }

    /** Paints the sheet again. */
    public void refresh() {
        repaint();
    }

    /** @return where changes of the sheet's cells are told */
    public SheetEventSupport getEventSupport() {
        return eventSupport;
    }

    private final ViewOptions viewOptions = new ViewOptions(this);

    private final Viewport viewport = new Viewport(this);

    private final CalcContext calcContext = new CalcContext(this);

    private final com.tf.cvcalc.view.chart.ChartViews chartViews = new com.tf.cvcalc.view.chart.ChartViews();

    /** Turns the wheel over a print preview into its scrolling: down the pages, across with Shift. */
    public final java.awt.event.MouseWheelListener mouseWheelHandler = e -> {
        if (e.getComponent() instanceof com.tf.cvcalc.view.print.PrintPreviewPanel) {
            ((com.tf.cvcalc.view.print.PrintPreviewPanel) e.getComponent()).scrollBy(e.isShiftDown(), e.getWheelRotation());
        }
    };

    /** @return what the grid shows besides the cells, such as the page breaks */
    public ViewOptions getViewOptions() {
        return viewOptions;
    }

    public Viewport getViewport() {
        return viewport;
    }

    /** @return what measuring the cells of the book needs */
    public CalcContext getCalcContext() {
        return calcContext;
    }

    public com.tf.cvcalc.view.chart.ChartViews getChartViews() {
        return chartViews;
    }

    /** @return the document view that shows this view, or null */
    public DocumentView getComponent() {
        Container top = getTopLevelAncestor();
        return top instanceof DocumentView ? (DocumentView) top : null;
    }

    /**
     * @param tell true to say so when the sheet shown has nothing to print
     * @return true when it has something to print
     */
    public boolean canPrint(boolean tell) {
        // Printable only when a sheet is shown and SheetPrinter.needsMultiplePages returns true
        // for it.
        boolean printable = getSheet() != null && com.tf.cvcalc.view.print.SheetPrinter.needsMultiplePages(getSheet());
        if (!printable && tell) {
            showPrintError();
        }
        return printable;
    }

    /** Says that there is nothing to print. */
    public void showPrintError() {
        Alerts.showMessage("ID_MSG_NOTHING_TO_PRINT", javax.swing.JOptionPane.WARNING_MESSAGE);
    }

    /** Drops the pages laid out for the grid, which lays them out again. */
    public void clearPrintState() {
        viewOptions.clearPageBreaks();
        repaint();
    }

    public void scrollVertical(int rows) {
        // The sum goes to setTopRow as it is, with no range check here.
        scrollState.setTopRow(scrollState.getTopRow() + rows);
    }

    public void scrollHorizontal(int columns) {
        scrollState.setLeftColumn(scrollState.getLeftColumn() + columns);
    }

    /** Brings the scroll bars in line with the scroll state and repaints. */
    void scrolled() {
        Sheet sheet = getSheet();
        if (sheet != null) {
            // syncing stays true while the bars are set, so their adjustment listeners don't write
            // these values back into the scroll state.
            syncing = true;
            // At least one line counts as visible, so the extent and block increment are never
            // zero.
            int rows = Math.max(1, sheetPane.getVisibleRowCount());
            int top = scrollState.getTopRow();
            // The range runs from the frozen row count up to the larger of last used row + 1 and
            // the top row, plus one screenful, so the view can scroll a page past the data. With
            // last row 99, top 0, 30 visible and nothing frozen: value 0, extent 30, minimum 0,
            // maximum 130.
            rowBar.setValues(top, rows, sheet.getFrozenRows(), Math.max(sheet.getLastRow() + 1, top) + rows);
            // A click in the bar's track moves one screenful of rows; the column bar below is set
            // the same way in columns.
            rowBar.setBlockIncrement(rows);
            int columns = Math.max(1, sheetPane.getVisibleColumnCount());
            int left = scrollState.getLeftColumn();
            columnBar.setValues(left, columns, sheet.getFrozenColumns(), Math.max(sheet.getLastColumn() + 1, left) + columns);
            columnBar.setBlockIncrement(columns);
            syncing = false;
        }
        revalidate();
        repaint();
        // The buttons lie over header cells, so they are placed again after every scroll, zoom,
        // sheet change or clear.
        AutoFilterButton.layoutButtons(this, sheetPane);
    }

    /** Sends a property change of this view to its document view. */
    void fireViewEvent(String name) {
        // Only a view inside a DocumentView window sends the event; otherwise nothing is told.
        Container top = getTopLevelAncestor();
        if (top instanceof DocumentView) {
            ((DocumentView) top).propertyChange(new AppPropertyChangeEvent(this, name, null, getSheet()));
        }
    }

    /** @return the book shown and what is known of its file, or null */
    public BookArguments getArguments() {
        return arguments;
    }

    public Workbook getBook() {
        return arguments == null ? null : arguments.getBook();
    }

    public ShapeLocator getShapeLocator() {
        return shapeLocator;
    }

    public ScrollState getScrollState() {
        return scrollState;
    }

    /** @return the sheet shown, or null */
    public Sheet getSheet() {
        // Read anew on every call, so the view follows any change of the book's active sheet index
        // at once.
        return arguments == null ? null : arguments.getBook().getActiveSheet();
    }

    /** @return true while a cell is being edited */
    public boolean isEditing() {
        // Every mode other than 0 counts as editing, point mode included.
        return inputMode != 0;
    }

    /** @return the in-cell editor while a cell is edited, else null */
    public Object getActiveTextComponent() {
        return isEditing() ? editor : null;
    }

    /** @return 0 ready, 1 enter, 2 edit, 3 point */
    public int getInputMode() {
        return inputMode;
    }

    private void setInputMode(int mode) {
        // Only a real change fires "inputMode" and updates the action conditions, so repeated
        // calls with the same mode send nothing.
        if (inputMode != mode) {
            inputMode = mode;
            fireViewEvent("inputMode");
            com.tf.cvcalc.ctrl.ActionCondition.updateAll();
        }
    }

    /** A formula being entered points at cells while it ends in an operator. */
    private void textChanged() {
        // Only entry and point modes switch here; a cell opened with F2 (mode 2) never points.
        if (inputMode == 1 || inputMode == 3) {
            String text = editor.getText();
            // Pointing means a formula whose last character is an operator, comparison, bracket or
            // separator: "=A1+" gives mode 3 and "=A1+2" gives mode 1. An empty text doesn't start
            // with "=", so charAt is never reached on it.
            boolean pointing = text.startsWith("=") && "=+-*/^&(,:<>".indexOf(text.charAt(text.length() - 1)) >= 0;
            setInputMode(pointing ? 3 : 1);
        }
    }

    /** Puts the name of the cell, such as B4, into the formula being entered. */
    private void insertReference(int row, int col) {
        // The name replaces the editor's selected text: row 3, col 2 gives C4. Mode 1 follows, so
        // the next arrow key ends the edit instead of inserting again.
        editor.replaceSelection(SheetPane.columnName(col) + (row + 1));
        setInputMode(1);
        editor.requestFocusInWindow();
    }

    /**
     * Opens the in-cell editor on the active cell.
     *
     * @param mode 1 to enter a new entry, 2 to edit the cell's
     */
    void startEditing(int mode, String text) {
        Sheet sheet = getSheet();
        int row = sheet.getActiveRow();
        int col = sheet.getActiveCol();
        // The cell is scrolled into view first; when getCellRect still returns null, the method
        // returns without opening the editor.
        scrollTo(sheetPane, row, col);
        Rectangle rect = sheetPane.getCellRect(row, col);
        CellBounds merged = sheet.getBounds(row, col);
        if (rect == null) {
            return;
        }
        // A merged cell is edited over its whole area: the rectangle grows to take in the area's
        // last cell.
        if (merged != null) {
            Rectangle last = sheetPane.getCellRect(merged.getLastRow(), merged.getLastColumn());
            if (last != null) {
                rect = rect.union(last);
            }
        }
        CellFormat format = sheet.getCellFormat(row, col);
        // The editor takes the cell's font at the zoom, its fill colour from the book's palette
        // and its vertical alignment, so the text shows much as it will in the cell.
        FontFormat font = sheet.getWorkbook().getFormatTable().getFormat(format.getFontId());
        editor.setFont(font.createFont(sheet.getZoom()));
        editor.start(text, sheet.getWorkbook().getPalette().getColor(format.getFillColor()), format.getVerticalAlignment());
        // Moved up and left by one pixel and made one larger so the editor covers the grid lines;
        // at least 60 pixels wide so a narrow cell still leaves room to type.
        editor.setBounds(rect.x - 1, rect.y - 1, Math.max(rect.width + 1, 60), rect.height + 1);
        editor.setVisible(true);
        // The mode is set before textChanged, which acts only in modes 1 and 3, so a text that
        // starts with "=" and ends with an operator opens straight into point mode.
        setInputMode(mode);
        textChanged();
        editor.requestFocusInWindow();
    }

    /** Ends editing: the text becomes the active cell's entry. */
    public void stopEditing() {
        // Does nothing when not editing, so cellPressed, stepWithin and the editor's keys can call
        // it at any time.
        if (!isEditing()) {
            return;
        }
        Sheet sheet = getSheet();
        String text = editor.getText();
        int row = sheet.getActiveRow();
        int col = sheet.getActiveCol();
        // The old cell's format is kept, so getCell must not return null here.
        Cell old = sheet.getCell(row, col);
        Object value = text;
        // An empty text clears the value, a formula keeps its text as value, and any other text
        // becomes a number when it parses after trimming, else stays text: " 12 " gives 12.0,
        // "12a" stays "12a".
        if (text.isEmpty()) {
            value = null;
        } else if (!text.startsWith("=")) {
            try {
                value = Double.valueOf(text.trim());
            } catch (NumberFormatException e) {
                value = text;
            }
        }
        Cell cell = new Cell(value, text, old.getFormat());
        // Only a text starting with "=" becomes the formula; any other entry leaves the cell
        // without one.
        cell.setFormula(text.startsWith("=") ? text : null);
        sheet.setCell(row, col, cell);
        // closeEditor fires the sheet event whose listener repaints the new entry.
        closeEditor();
    }

    /** Ends editing, dropping the text. */
    void cancelEditing() {
        closeEditor();
    }

    private void closeEditor() {
        editor.setVisible(false);
        setInputMode(0);
        // Focus goes back to the grid so its key bindings work again, and the event repaints what
        // the edit changed.
        requestFocusInWindow();
        eventSupport.fireEvent(new SheetChangeEvent(getBook().indexOf(getSheet())));
    }

    /** A press on a cell, or on a header when row or col is -1. */
    void cellPressed(int row, int col, boolean shift, boolean ctrl) {
        Sheet sheet = getSheet();
        // In point mode a press on a cell inserts its name instead of moving; a press on a header
        // ends the edit as usual.
        if (inputMode == 3 && row >= 0 && col >= 0) {
            insertReference(row, col);
            return;
        }
        stopEditing();
        CellRange selection = sheet.getSelectionRange();
        int sheetIndex = getBook().indexOf(sheet);
        if (row < 0 || col < 0) {
            // A header press sets the active cell to the first line shown in the other direction,
            // the frozen top or left when lines are frozen, else the scroll state's top row or
            // left column, and then selects the whole column (row < 0) or row.
            int r = row < 0 ? (sheet.getFrozenRows() > 0 ? sheet.getFrozenTop() : scrollState.getTopRow()) : row;
            int c = col < 0 ? (sheet.getFrozenColumns() > 0 ? sheet.getFrozenLeft() : scrollState.getLeftColumn()) : col;
            ChangeActiveCellAction.CHANGE_ACTIVE_CELL_ACTION.runWith(new CellRange(sheetIndex), r, c, false);
            (row < 0 ? ColSelectAction.COL_SELECT_ACTION : RowSelectAction.ROW_SELECT_ACTION).actionPerformed(null);
            refresh();
        } else if (ctrl) {
            // Ctrl adds the cell as a new area to a copy of the selection.
            AddSelectionAction.INSTANCE.invoke(sheet, (CellRange) selection.clone(), new CellBounds(row, col, row, col));
        } else if (shift) {
            // Shift spans from the active cell to the pressed one in any direction: active (5, 2)
            // and a press at (1, 4) give rows 1 to 5, columns 2 to 4.
            int ar = selection.getActiveRow();
            int ac = selection.getActiveColumn();
            ModifyActiveRangeAction.INSTANCE.invoke(sheet, (CellRange) selection.clone(),
                    new CellBounds(Math.min(ar, row), Math.min(ac, col), Math.max(ar, row), Math.max(ac, col)));
        } else {
            // A plain press hands the cell to the change-active-cell action for the sheet's index.
            ChangeActiveCellAction.CHANGE_ACTIVE_CELL_ACTION.runWith(new CellRange(sheetIndex), row, col, false);
        }
    }

    /** Stretches the active area by rows and columns from the corner opposite the active cell. */
    private void extendBy(int rows, int cols) {
        Sheet sheet = getSheet();
        CellRange selection = sheet.getSelectionRange();
        CellBounds area = selection.getAreaAt(selection.getActiveIndex());
        // The moving corner is the one opposite the active cell: if the active cell is on the
        // area's last row the first row moves, else the last. Area rows 2 to 6 with active row 2
        // and Down moves row 6 to 7.
        int row = selection.getActiveRow() == area.getLastRow() ? area.getFirstRow() : area.getLastRow();
        int col = selection.getActiveColumn() == area.getLastColumn() ? area.getFirstColumn() : area.getLastColumn();
        // Clamped to the sheet, so Shift+Up at row 0 leaves the area as it is.
        row = Math.max(0, Math.min(Sheet.MAX_ROWS - 1, row + rows));
        col = Math.max(0, Math.min(Sheet.MAX_COLUMNS - 1, col + cols));
        // Handled as a Shift press on the new corner, which spans back to the active cell.
        cellPressed(row, col, true, false);
    }

    /** Makes (row, col) the active cell, moved past hidden rows and columns and merged areas. */
    private void moveTo(int row, int col, int rowStep, int colStep) {
        Sheet sheet = getSheet();
        // Hidden lines are skipped in the step's direction: moving down from row 4 with rows 5 and
        // 6 hidden lands on row 7.
        while (row >= 0 && row < Sheet.MAX_ROWS && sheet.isRowHidden(row)) {
            row += rowStep;
        }
        while (col >= 0 && col < Sheet.MAX_COLUMNS && sheet.isColumnHidden(col)) {
            col += colStep;
        }
        // If skipping runs off the sheet, the active cell stays where it is.
        if (row < 0 || col < 0 || row >= Sheet.MAX_ROWS || col >= Sheet.MAX_COLUMNS) {
            return;
        }
        ChangeActiveCellAction.CHANGE_ACTIVE_CELL_ACTION.runWith(new CellRange(getBook().indexOf(sheet)), row, col, false);
    }

    /** @return the area that holds the active cell: its merged area, or the cell */
    private CellBounds activeCell() {
        Sheet sheet = getSheet();
        int row = sheet.getActiveRow();
        int col = sheet.getActiveCol();
        CellBounds merged = sheet.getBounds(row, col);
        // Moves start from the edges of a merged area, so Down from a cell merged over rows 2 to 4
        // goes to row 5.
        return merged != null ? merged : new CellBounds(row, col, row, col);
    }

    public void moveLeft() {
        moveTo(getSheet().getActiveRow(), activeCell().getFirstColumn() - 1, 0, -1);
    }

    public void moveDown() {
        moveTo(activeCell().getLastRow() + 1, getSheet().getActiveCol(), 1, 0);
    }

    public void moveUp() {
        moveTo(activeCell().getFirstRow() - 1, getSheet().getActiveCol(), -1, 0);
    }

    public void moveRight() {
        moveTo(getSheet().getActiveRow(), activeCell().getLastColumn() + 1, 0, 1);
    }

    public void pageDown(SheetPane pane) {
        // A page is one row less than the rows in view, at least 1, so the last row seen stays on
        // screen: with 30 rows in view both the view and the active cell move by 29.
        int rows = Math.max(1, pane.getVisibleRowCount() - 1);
        scrollState.setTopRow(scrollState.getTopRow() + rows);
        // Clamped to the last row, then moved further down past any hidden rows.
        moveTo(Math.min(Sheet.MAX_ROWS - 1, getSheet().getActiveRow() + rows), getSheet().getActiveCol(), 1, 0);
    }

    public void pageUp(SheetPane pane) {
        int rows = Math.max(1, pane.getVisibleRowCount() - 1);
        scrollState.setTopRow(scrollState.getTopRow() - rows);
        moveTo(Math.max(0, getSheet().getActiveRow() - rows), getSheet().getActiveCol(), -1, 0);
    }

    /** Moves the active cell within the selection by one, in rows or columns, forward or back. */
    private void stepWithin(boolean byRows, int step) {
        // Any edit ends first, so Tab or Enter store the text before the active cell moves.
        stopEditing();
        Sheet sheet = getSheet();
        CellRange old = sheet.getSelectionRange();
        CellRange selection = (CellRange) old.clone();
        int index = selection.getActiveIndex();
        CellBounds area = selection.getAreaAt(index);
        int row = selection.getActiveRow();
        int col = selection.getActiveColumn();
        // By rows (Tab) the column steps and wraps to the next row at the area's edge; by columns
        // (Enter) the row steps and wraps to the next column. In area B2:C3 with C2 active, Tab
        // passes column C, so the column returns to B and the row moves down: B3.
        if (byRows) {
            col += step;
            if (col > area.getLastColumn() || col < area.getFirstColumn()) {
                col = step > 0 ? area.getFirstColumn() : area.getLastColumn();
                row += step;
            }
        } else {
            row += step;
            if (row > area.getLastRow() || row < area.getFirstRow()) {
                row = step > 0 ? area.getFirstRow() : area.getLastRow();
                col += step;
            }
        }
        // Leaving the area's last cell goes on to the next area, or the previous when stepping
        // back, wrapping round; adding the count keeps the index from going negative. With 3
        // areas, index 2 and step 1: (2 + 1 + 3) % 3 = 0; index 0 and step -1 gives 2. A single
        // area wraps to its own first or last cell.
        if (!area.contains(row, col)) {
            index = (index + step + selection.getCount()) % selection.getCount();
            area = selection.getAreaAt(index);
            row = step > 0 ? area.getFirstRow() : area.getLastRow();
            col = step > 0 ? area.getFirstColumn() : area.getLastColumn();
        }
        // Only the clone changes, so the old selection passed to changeSelection is left as it
        // was.
        selection.setActiveIndex(index);
        selection.setActiveCell(row, col);
        Alerts.moveActiveCell(this, sheet, row, col);
        changeSelection(old, selection);
    }

    public void stepForward() {
        stepWithin(true, 1);
    }

    public void stepBackward() {
        stepWithin(true, -1);
    }

    public void moveWithinSelection() {
        stepWithin(false, 1);
    }

    public void moveBackward() {
        stepWithin(false, -1);
    }

    public void commitEdit() {
        // The entry is stored before moving, so the move starts from the saved cell.
        stopEditing();
        moveDown();
    }

    /** Makes the cell of the active area at the corner the active cell. */
    private void setActiveCorner(boolean last) {
        CellRange selection = getSheet().getSelectionRange();
        CellBounds area = selection.getAreaAt(selection.getActiveIndex());
        CellRange changed = (CellRange) selection.clone();
        // The active cell goes to the top-left or bottom-right cell of the active area and is
        // scrolled into view before the change.
        int row = last ? area.getLastRow() : area.getFirstRow();
        int col = last ? area.getLastColumn() : area.getFirstColumn();
        changed.setActiveCell(row, col);
        Alerts.moveActiveCell(this, getSheet(), row, col);
        changeSelection(selection, changed);
    }

    public void startSelection() {
        setActiveCorner(false);
    }

    public void endSelection() {
        setActiveCorner(true);
    }

    public void swapSelection() {
        CellRange selection = getSheet().getSelectionRange();
        CellBounds area = selection.getAreaAt(selection.getActiveIndex());
        // An active cell at the top-left corner goes to the bottom-right; any other goes to the
        // top-left.
        setActiveCorner(selection.getActiveRow() == area.getFirstRow() && selection.getActiveColumn() == area.getFirstColumn());
    }

    /** Makes the selection the given areas, with the active cell kept where it is. */
    private void select(CellBounds... areas) {
        CellRange old = getSheet().getSelectionRange();
        CellRange selection = new CellRange(old.getSheetIndex());
        for (CellBounds area : areas) {
            selection.addArea(area);
        }
        // The active area index is kept unless fewer areas are given, then it is the last; the
        // active cell stays where it was.
        selection.setActiveIndex(Math.min(old.getActiveIndex(), areas.length - 1));
        selection.setActiveCell(old.getActiveRow(), old.getActiveColumn());
        changeSelection(old, selection);
    }

    public void clearSelection() {
        CellRange selection = getSheet().getSelectionRange();
        CellRange changed = (CellRange) selection.clone();
        // Only the area holding the active cell is kept, with the active cell unchanged.
        CellBounds active = changed.getAreaAt(changed.getActiveIndex());
        changed = new CellRange(selection.getSheetIndex());
        changed.addArea(active);
        changed.setActiveCell(selection.getActiveRow(), selection.getActiveColumn());
        changeSelection(selection, changed);
    }

    public void collapseSelection() {
        select(activeCell());
    }

    public void selectAll() {
        // The whole sheet as one area.
        select(new CellBounds(0, 0, Sheet.MAX_ROWS - 1, Sheet.MAX_COLUMNS - 1));
    }

    /** @return the areas of the selection, each stretched to whole rows or whole columns */
    private CellBounds[] wholeLines(boolean rows) {
        // Each entry of the array from getAreas is replaced by its widened area: B2:C3 by rows
        // becomes rows 1 to 2 across every column.
        CellBounds[] areas = getSheet().getSelectionRange().getAreas();
        for (int i = 0; i < areas.length; i++) {
            areas[i] = rows ? new CellBounds(areas[i].getFirstRow(), 0, areas[i].getLastRow(), Sheet.MAX_COLUMNS - 1)
                    : new CellBounds(0, areas[i].getFirstColumn(), Sheet.MAX_ROWS - 1, areas[i].getLastColumn());
        }
        return areas;
    }

    public void selectRow(SheetPane pane) {
        select(wholeLines(true));
    }

    public void selectColumn(SheetPane pane) {
        select(wholeLines(false));
    }

    public void moveSelection() {
        CellBounds[] areas = getSheet().getSelectionRange().getAreas();
        for (CellBounds area : areas) {
            // If any area already reaches the last row nothing moves, so the areas keep their size
            // and shape.
            if (area.getLastRow() >= Sheet.MAX_ROWS - 1) {
                return;
            }
        }
        CellRange old = getSheet().getSelectionRange();
        CellRange moved = new CellRange(old.getSheetIndex());
        for (CellBounds area : areas) {
            // Each area and the active cell move down one row; the columns stay.
            moved.addArea(new CellBounds(area.getFirstRow() + 1, area.getFirstColumn(), area.getLastRow() + 1, area.getLastColumn()));
        }
        moved.setActiveIndex(old.getActiveIndex());
        moved.setActiveCell(old.getActiveRow() + 1, old.getActiveColumn());
        Alerts.moveActiveCell(this, getSheet(), old.getActiveRow() + 1, old.getActiveColumn());
        changeSelection(old, moved);
    }

    public void refreshSelection() {
        refresh();
    }

    public void editSelection() {
        Cell cell = getSheet().getCell(getSheet().getActiveRow(), getSheet().getActiveCol());
        String text = cell.getFormula() != null ? cell.getFormula() : cell.getText();
        startEditing(2, text == null ? "" : text);
    }

    /** @return the cells of the area that the sheet has, rows then columns */
    private List<int[]> cellsIn(CellBounds area) {
        Sheet sheet = getSheet();
        List<int[]> cells = new ArrayList<int[]>();
        // Only lines up to the sheet's last used row and column are visited, so whole-column
        // selections stay cheap, and hasCell leaves out positions without a cell.
        for (int row = area.getFirstRow(); row <= Math.min(area.getLastRow(), sheet.getLastRow()); row++) {
            for (int col = area.getFirstColumn(); col <= Math.min(area.getLastColumn(), sheet.getLastColumn()); col++) {
                if (sheet.hasCell(row, col)) {
                    cells.add(new int[] {row, col});
                }
            }
        }
        return cells;
    }

    /** @return a copy of the entry of the cell, keeping the format of the target */
    private static Cell entry(Cell from, Cell target) {
        // Value, text and formula come from the source, the formula text copied as it is; the
        // target keeps its own format, so filling doesn't copy formats.
        Cell cell = new Cell(from.getValue(), from.getText(), target.getFormat());
        cell.setFormula(from.getFormula());
        return cell;
    }

    /** Tells that the sheet's cells changed. */
    private void cellsChanged() {
        eventSupport.fireEvent(new SheetChangeEvent(getBook().indexOf(getSheet())));
    }

    public void clearContents() {
        Sheet sheet = getSheet();
        for (CellBounds area : sheet.getSelectionRange().getAreas()) {
            for (int[] at : cellsIn(area)) {
                Cell cell = sheet.getCell(at[0], at[1]);
                // A cell without a format is removed; one with a format keeps it with an empty
                // text and no value, so clearing keeps formatting.
                if (cell.getFormat() == null) {
                    sheet.removeCell(at[0], at[1]);
                } else {
                    sheet.setCell(at[0], at[1], new Cell(null, "", cell.getFormat()));
                }
            }
        }
        cellsChanged();
    }

    public void copyCells() {
        Sheet sheet = getSheet();
        int row = sheet.getActiveRow();
        int col = sheet.getActiveCol();
        // Copies the entry of the cell above; in row 0 there is none and nothing changes.
        if (row > 0) {
            sheet.setCell(row, col, entry(sheet.getCell(row - 1, col), sheet.getCell(row, col)));
            cellsChanged();
        }
    }

    /** Moves the cells right of (or below) the index in the lines of the area by count. */
    private void shift(CellBounds area, boolean columns, int count) {
        Sheet sheet = getSheet();
        // Along each line of the area (each row when shifting columns), the cells from the area's
        // first index up to the sheet's last used index slide by count: a negative count pulls
        // cells from count further on back into the area, a positive one pushes them on.
        int first = columns ? area.getFirstColumn() : area.getFirstRow();
        int last = columns ? sheet.getLastColumn() : sheet.getLastRow();
        int from = columns ? area.getFirstRow() : area.getFirstColumn();
        int to = columns ? Math.min(area.getLastRow(), sheet.getLastRow()) : Math.min(area.getLastColumn(), sheet.getLastColumn());
        int limit = columns ? Sheet.MAX_COLUMNS : Sheet.MAX_ROWS;
        for (int line = from; line <= to; line++) {
            // Deleting runs forward and inserting backward, so no cell is overwritten before it
            // has moved. Deleting columns B:C (count -2) moves D to B, then E to C, and so on.
            if (count < 0) {
                for (int i = first; i <= last; i++) {
                    moveCell(line, i - count, line, i, columns, limit);
                }
            } else {
                for (int i = last; i >= first; i--) {
                    moveCell(line, i, line, i + count, columns, limit);
                }
            }
        }
    }

    private void moveCell(int line, int from, int line2, int to, boolean columns, int limit) {
        Sheet sheet = getSheet();
        int row = columns ? line : from;
        int col = columns ? from : line;
        int row2 = columns ? line2 : to;
        int col2 = columns ? to : line2;
        // A target past the sheet's end is skipped and the source is left as it is.
        if (to >= limit) {
            return;
        }
        // An empty source clears the target, so gaps move along with the cells.
        if (from < limit && sheet.hasCell(row, col)) {
            sheet.setCell(row2, col2, sheet.getCell(row, col));
        } else {
            sheet.removeCell(row2, col2);
        }
        // The source is emptied after its move; a later step of the loop may fill it again.
        if (from < limit) {
            sheet.removeCell(row, col);
        }
    }

    public void deleteCells() {
        for (CellBounds area : getSheet().getSelectionRange().getAreas()) {
            // An area that isColumnRange reports as a column range shifts cells left by its width,
            // any other shifts them up by its height: with rows 3 to 4 selected, the cells below
            // move up by 2.
            boolean columns = area.isColumnRange();
            shift(area, columns, -(columns ? area.getLastColumn() - area.getFirstColumn() + 1 : area.getLastRow() - area.getFirstRow() + 1));
        }
        cellsChanged();
    }

    public void insertCells() {
        for (CellBounds area : getSheet().getSelectionRange().getAreas()) {
            boolean columns = area.isColumnRange();
            // Inserting pushes right or down by the same counts.
            shift(area, columns, columns ? area.getLastColumn() - area.getFirstColumn() + 1 : area.getLastRow() - area.getFirstRow() + 1);
        }
        cellsChanged();
    }

    public void fillDown() {
        Sheet sheet = getSheet();
        for (CellBounds area : sheet.getSelectionRange().getAreas()) {
            // Each column's top cell of the area is copied into the rows below it, down to the
            // area's last row or one past the last used row, whichever is lower: with an area of
            // rows 0 to 1000 and last row 9, rows 1 to 10 are filled.
            for (int col = area.getFirstColumn(); col <= Math.min(area.getLastColumn(), sheet.getLastColumn()); col++) {
                Cell top = sheet.getCell(area.getFirstRow(), col);
                for (int row = area.getFirstRow() + 1; row <= Math.min(area.getLastRow(), sheet.getLastRow() + 1); row++) {
                    sheet.setCell(row, col, entry(top, sheet.getCell(row, col)));
                }
            }
        }
        cellsChanged();
    }

    public void fillSelection() {
        stopEditing();
        Sheet sheet = getSheet();
        // The active cell's entry goes to every cell of the selection, the active cell included.
        Cell active = sheet.getCell(sheet.getActiveRow(), sheet.getActiveCol());
        for (CellBounds area : sheet.getSelectionRange().getAreas()) {
            // Each area runs to its end or to the sheet's last used line, but always takes in its
            // first line: an area F20:H30 with data up to row 10 and column D fills only F20.
            for (int row = area.getFirstRow(); row <= Math.min(area.getLastRow(), Math.max(sheet.getLastRow(), area.getFirstRow())); row++) {
                for (int col = area.getFirstColumn(); col <= Math.min(area.getLastColumn(), Math.max(sheet.getLastColumn(), area.getFirstColumn())); col++) {
                    sheet.setCell(row, col, entry(active, sheet.getCell(row, col)));
                }
            }
        }
        cellsChanged();
    }

    public void toggleFormula() {
        // The cell event that follows makes the grid paint with the new setting.
        getSheet().setShowFormulas(!getSheet().isShowFormulas());
        cellsChanged();
    }

    public void hideSelection() {
        Sheet sheet = getSheet();
        for (CellBounds area : sheet.getSelectionRange().getAreas()) {
            // Every line of the area is hidden, not only used ones; a column range hides columns
            // and any other area hides rows.
            if (area.isColumnRange()) {
                for (int col = area.getFirstColumn(); col <= area.getLastColumn(); col++) {
                    sheet.setColumnHidden(col, true);
                }
            } else {
                for (int row = area.getFirstRow(); row <= area.getLastRow(); row++) {
                    sheet.setRowHidden(row, true);
                }
            }
        }
        // Hidden lines change what fits in view, so the bars and autofilter buttons are updated.
        scrolled();
    }

    public void lockSelection() {
        Sheet sheet = getSheet();
        // The active cell decides for all: if it is unlocked every cell is locked, if locked every
        // cell is unlocked.
        boolean lock = !sheet.getCell(sheet.getActiveRow(), sheet.getActiveCol()).isLocked();
        for (CellBounds area : sheet.getSelectionRange().getAreas()) {
            // Bounded like fillSelection: to the used lines, but at least the area's first row and
            // column.
            for (int row = area.getFirstRow(); row <= Math.min(area.getLastRow(), Math.max(sheet.getLastRow(), area.getFirstRow())); row++) {
                for (int col = area.getFirstColumn(); col <= Math.min(area.getLastColumn(), Math.max(sheet.getLastColumn(), area.getFirstColumn())); col++) {
                    Cell cell = sheet.getCell(row, col);
                    // The format is copied so that the object getCellFormat returned is left
                    // unchanged.
                    CellFormat format = sheet.getCellFormat(row, col).copy();
                    format.setLocked(lock);
                    Cell locked = new Cell(cell.getValue(), cell.getText(), format);
                    locked.setFormula(cell.getFormula());
                    sheet.setCell(row, col, locked);
                }
            }
        }
        cellsChanged();
    }

    public void groupSelection() {
        Sheet sheet = getSheet();
        CellRange selection = sheet.getSelectionRange();
        // Rows or columns are grouped according to the active area's kind; the cast needs the
        // sheet to be a CalcSheet.
        boolean columns = selection.getAreaAt(selection.getActiveIndex()).isColumnRange();
        ((CalcSheet) sheet).group(selection, columns);
        // "outlineChanged" goes to the document view, then scrolled() updates the bars and buttons
        // for the new layout.
        fireViewEvent("outlineChanged");
        scrolled();
    }

    /** @return true while a book loads into this view */
    public boolean isBusy() {
        return busy;
    }

    public void setBusy(boolean busy) {
        this.busy = busy;
    }
}
