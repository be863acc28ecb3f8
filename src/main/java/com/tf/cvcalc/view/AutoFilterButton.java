package com.tf.cvcalc.view;

import com.tf.cvcalc.base.AppPropertyChangeEvent;
import com.tf.cvcalc.doc.AutoFilter;
import com.tf.cvcalc.doc.AutoFilterModel;
import com.tf.cvcalc.doc.CellBounds;
import com.tf.cvcalc.doc.MessageResources;
import com.tf.cvcalc.doc.Sheet;
import com.tf.cvcalc.view.ui.AutoFilterComboBox;

import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;

/**
 * The autofilter button of a header cell of the grid. It sorts the rows of the filter by its
 * column and keeps the rows of the column's ten largest numbers through the sheet's
 * {@link AutoFilter}, and lists the column's values as they are each time it opens.
 * <p>
 * The buttons are children of the sheet pane: each lies over the right end of its header cell,
 * a square as high as the header row at the zoom, and is hidden while the cell is scrolled out
 * of sight. {@link #layoutButtons(BookView, SheetPane)} makes and places them each time the
 * view scrolls, zooms or shows another sheet.
 */
public class AutoFilterButton extends AutoFilterComboBox {

    /** The keys of the texts of the list's fixed entries. */
    private static final String[] ENTRY_KEYS = {"ID_AUTOFILTER_SORT_ASCENDING", "ID_AUTOFILTER_SORT_DECENDING",
            "ID_AUTOFILTER_ALL", "ID_AUTOFILTER_TOP_10", "ID_AUTOFILTER_CUSTOM"};

    private final BookView bookView;

    AutoFilterButton(DocumentView view, AutoFilterModel model, BookView bookView) {
        super(view, model);
        this.bookView = bookView;
        // The list takes the combo's font: plain, as the entries of a menu.
        setFont(getFont().deriveFont(Font.PLAIN));
        readItems();
        // A press on the arrow reads the values before the popup's own listener opens the list.
        JButton arrow = getButton();
        MouseListener[] others = arrow.getMouseListeners();
        for (MouseListener listener : others) {
            arrow.removeMouseListener(listener);
        }
        arrow.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                if (!isPopupVisible()) {
                    readItems();
                }
            }
        });
        for (MouseListener listener : others) {
            arrow.addMouseListener(listener);
        }
    }

    /** Opening the list from the keyboard reads the values first too. */
    public void setPopupVisible(boolean visible) {
        if (visible && !isPopupVisible()) {
            readItems();
        }
        super.setPopupVisible(visible);
    }

    /** Lists the column's values, with no row chosen. */
    private void readItems() {
        setItems(filterModel.getColumnValues().toArray());
        setSelectedItem(null);
    }

    protected void onSortAscending() {
        sort(true);
    }

    protected void onSortDescending() {
        sort(false);
    }

    private void sort(boolean ascending) {
        filterModel.getOwner().sort(filterModel.getColumn(), ascending);
        Sheet sheet = filterModel.getOwner().getSheet();
        bookView.getEventSupport().fireEvent(new SheetChangeEvent(sheet.getWorkbook().indexOf(sheet)));
    }

    protected void onTop10() {
        if (filterModel.applyTop10()) {
            useBlueText();
        } else {
            useBlackText();
        }
        bookView.revalidate();
        view.propertyChange(new AppPropertyChangeEvent(this, "sheetAutofilter", null, null));
    }

    /** A filter that changed hides or shows rows: the grid is painted again. */
    public void propertyChange(PropertyChangeEvent e) {
        super.propertyChange(e);
        if ("sheetAutofilter".equals(e.getPropertyName())) {
            bookView.repaint();
        }
    }

    /**
     * Gives the pane the buttons of the shown sheet's autofilter, dropping those of another
     * sheet, and puts each over its header cell.
     */
    static void layoutButtons(BookView bookView, SheetPane pane) {
        Sheet sheet = bookView.getSheet();
        AutoFilter filter = sheet == null ? null : sheet.getAutoFilter();
        List<AutoFilterButton> buttons = new ArrayList<AutoFilterButton>();
        for (Component c : pane.getComponents()) {
            if (c instanceof AutoFilterButton) {
                buttons.add((AutoFilterButton) c);
            }
        }
        if (!buttons.isEmpty() && buttons.get(0).filterModel.getOwner() != filter) {
            for (AutoFilterButton button : buttons) {
                pane.remove(button);
                button.view.removeListener(button);
            }
            buttons.clear();
            pane.repaint();
        }
        Container top = bookView.getTopLevelAncestor();
        if (filter != null && buttons.isEmpty() && top instanceof DocumentView) {
            CellBounds range = filter.getRange();
            for (int col = range.getFirstColumn(); col <= range.getLastColumn(); col++) {
                AutoFilterButton button = new AutoFilterButton((DocumentView) top, filter.getColumnModel(col), bookView);
                pane.add(button);
                buttons.add(button);
            }
        }
        for (AutoFilterButton button : buttons) {
            button.place(pane, sheet);
        }
    }

    /** Puts the button over the right end of its header cell, or hides it while the cell is out of sight. */
    private void place(SheetPane pane, Sheet sheet) {
        CellBounds column = filterModel.getCellBounds();
        Rectangle cell = pane.getCellRect(column.getFirstRow(), column.getFirstColumn());
        if (cell == null || cell.width == 0 || cell.height == 0) {
            setVisible(false);
            return;
        }
        setZoomScale(sheet.getZoom());
        // The least width of the list: the column's, or what its fixed entries need in the list's
        // font at the zoom.
        FontMetrics metrics = getFontMetrics(new Font(getFont().getName(), getFont().getStyle(), (int) (12f * sheet.getZoom())));
        int widest = 0;
        for (String key : ENTRY_KEYS) {
            widest = Math.max(widest, metrics.stringWidth(MessageResources.getString(key)));
        }
        setListWidth(Math.max(cell.width, widest + 8));
        setBounds(cell.x + cell.width - cell.height, cell.y, cell.height, cell.height);
        setVisible(true);
    }
}
