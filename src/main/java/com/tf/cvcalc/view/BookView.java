package com.tf.cvcalc.view;

import com.tf.cvcalc.base.AppPropertyChangeEvent;
import com.tf.cvcalc.doc.BookArguments;
import com.tf.cvcalc.doc.CellRange;
import com.tf.cvcalc.doc.Sheet;
import com.tf.cvcalc.doc.Workbook;
import com.tf.cvcalc.view.action.NextVisibleSheetAction;
import com.tf.cvcalc.view.action.PrevVisibleSheetAction;
import com.tf.cvcalc.view.ui.TypedScrollBar;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.KeyStroke;

/**
 * The grid of a document view: the active sheet of its book with row and column headers, the
 * sheet tabs, and scroll bars for rows and columns.
 */
public class BookView extends JComponent implements ScrollTarget {

    private final ScrollState scrollState = new ScrollState(this);

    private final SheetPane sheetPane = new SheetPane(this);

    private final ShapeLocator shapeLocator = new ShapeLocator(this);

    private final SheetTabBar sheetTabs = new SheetTabBar(this);

    private final SheetEventSupport eventSupport = new SheetEventSupport();

    private final TypedScrollBar rowBar = new TypedScrollBar(JScrollBar.VERTICAL, 0, 1, 0, 100, TypedScrollBar.KIND_ONE);

    private final TypedScrollBar columnBar = new TypedScrollBar(JScrollBar.HORIZONTAL, 0, 1, 0, 100, TypedScrollBar.KIND_TWO);

    /** Repaints and tells the view when a sheet of the book changes its zoom. */
    private final PropertyChangeListener zoomListener = e -> {
        if (e.getSource() == getSheet()) {
            scrolled();
            fireViewEvent("zoom");
        }
    };

    private BookArguments arguments;

    private boolean busy;

    private boolean syncing;

    public BookView() {
        setLayout(new BorderLayout());
        setFocusable(true);
        add(sheetPane, BorderLayout.CENTER);
        add(rowBar, BorderLayout.EAST);
        JPanel bottom = new JPanel(new BorderLayout());
        bottom.add(sheetTabs, BorderLayout.WEST);
        bottom.add(columnBar, BorderLayout.CENTER);
        add(bottom, BorderLayout.SOUTH);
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
        getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, InputEvent.CTRL_DOWN_MASK), NextVisibleSheetAction.NAME);
        getActionMap().put(NextVisibleSheetAction.NAME, NextVisibleSheetAction.INSTANCE);
        getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, InputEvent.CTRL_DOWN_MASK),
                PrevVisibleSheetAction.PREV_VISIBLE_SHEET_NAME);
        getActionMap().put(PrevVisibleSheetAction.PREV_VISIBLE_SHEET_NAME, PrevVisibleSheetAction.PREV_VISIBLE_SHEET_ACTION);
        showScrollBars(false);
        eventSupport.addListener(e -> repaint());
    }

    /** Shows the book of the arguments from its active sheet. */
    public void showBook(BookArguments arguments) {
        this.arguments = arguments;
        Workbook book = arguments.getBook();
        for (int i = 0; i < book.getSheetCount(); i++) {
            book.getSheet(i).addPropertyChangeListener(zoomListener);
        }
        scrollState.setPane(sheetPane);
        showScrollBars(true);
        sheetTabs.refresh();
        scrolled();
    }

    /** Shows no book. */
    public void clear() {
        arguments = null;
        scrollState.setPane(null);
        showScrollBars(false);
        sheetTabs.refresh();
        repaint();
    }

    private void showScrollBars(boolean visible) {
        rowBar.setVisible(visible);
        columnBar.getParent().setVisible(visible);
    }

    /** Shows the sheet of that index, which becomes the active sheet of the book. */
    public void selectSheet(int index) {
        getBook().setActiveSheetIndex(index);
        sheetTabs.refresh();
        scrolled();
        fireViewEvent("activeSheet");
    }

    /**
     * Freezes the rows above and the columns left of the active cell, or unfreezes.
     */
    public void setFreezePanes(boolean freeze) {
        Sheet sheet = getSheet();
        if (freeze) {
            sheet.setFrozenPanes(sheet.getActiveRow(), sheet.getActiveCol());
            sheet.setTopLeft(Math.max(sheet.getTopRow(), sheet.getActiveRow()), Math.max(sheet.getLeftColumn(), sheet.getActiveCol()));
        } else {
            sheet.setFrozenPanes(0, 0);
        }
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
        if (row >= sheet.getFrozenRows() && (row < top || row >= top + Math.max(1, pane.getVisibleRowCount() - 1))) {
            scrollState.setTopRow(row < top ? row : row - Math.max(1, pane.getVisibleRowCount() - 1) + 1);
        }
        if (col >= sheet.getFrozenColumns() && (col < left || col >= left + Math.max(1, pane.getVisibleColumnCount() - 1))) {
            scrollState.setLeftColumn(col < left ? col : col - Math.max(1, pane.getVisibleColumnCount() - 1) + 1);
        }
        return top != scrollState.getTopRow() || left != scrollState.getLeftColumn();
    }

    /** Makes the new selection the sheet's and paints it. */
    public void changeSelection(CellRange oldSelection, CellRange newSelection) {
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

    public void scrollVertical(int rows) {
        scrollState.setTopRow(scrollState.getTopRow() + rows);
    }

    public void scrollHorizontal(int columns) {
        scrollState.setLeftColumn(scrollState.getLeftColumn() + columns);
    }

    /** Brings the scroll bars in line with the scroll state and repaints. */
    void scrolled() {
        Sheet sheet = getSheet();
        if (sheet != null) {
            syncing = true;
            int rows = Math.max(1, sheetPane.getVisibleRowCount());
            int top = scrollState.getTopRow();
            rowBar.setValues(top, rows, sheet.getFrozenRows(), Math.max(sheet.getLastRow() + 1, top) + rows);
            int columns = Math.max(1, sheetPane.getVisibleColumnCount());
            int left = scrollState.getLeftColumn();
            columnBar.setValues(left, columns, sheet.getFrozenColumns(), Math.max(sheet.getLastColumn() + 1, left) + columns);
            syncing = false;
        }
        revalidate();
        repaint();
    }

    /** Sends a property change of this view to its document view. */
    void fireViewEvent(String name) {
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
        return arguments == null ? null : arguments.getBook().getActiveSheet();
    }

    /** @return true while a cell is being edited */
    public boolean isEditing() {
        return false;
    }

    /** @return true while a book loads into this view */
    public boolean isBusy() {
        return busy;
    }

    public void setBusy(boolean busy) {
        this.busy = busy;
    }
}
