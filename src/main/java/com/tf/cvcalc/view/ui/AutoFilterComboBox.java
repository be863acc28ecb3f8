/*
 * A drop-down for one auto-filter column that lists six fixed entries (two sorts, a separator,
 * show all, top 10 and custom) ahead of the column's data values. handleSelection routes a chosen
 * entry to the custom dialog, to an overridable hook, or to a change of the attached
 * AutoFilterModel followed by a sheetAutofilter event to the view. The arrow button's text colour
 * follows whether the model is filtered. The zoom scale, popup width and list width are kept here
 * and exposed to the rest of the package through the static accessors.
 */
package com.tf.cvcalc.view.ui;

import com.tf.cvcalc.base.AppPropertyChangeEvent;
import com.tf.cvcalc.base.AppPropertyListener;
import com.tf.cvcalc.doc.AutoFilterModel;
import com.tf.cvcalc.doc.MessageResources;
import com.tf.cvcalc.view.DocumentView;
import com.tf.cvcalc.view.dlg.AutoFilterDlg;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JSeparator;
import javax.swing.border.Border;

/**
 * You should override the following methods if need : 
 * <p/>
 * <pre>
 * protected void onSortAscending()
 * protected void onSortDescending()
 * protected void onTop10()
 * </pre>
 */
public class AutoFilterComboBox extends JComboBox implements AppPropertyListener {
    public static final int defaultWidth = 105;
    public static final int defaultHeight = 17;

    /**
     * Marker objects that handleSelection compares by identity; their display text is the matching
     * resource string below.
     */
    public static final Object sortAscendingItem = new Object();
    public static final Object sortDescendingItem = new Object();
    private static final JSeparator separatorItem = new JSeparator();
    public static final Object allItem = new Object();
    public static final Object top10Item = new Object();
    public static final Object customItem = new Object();

    /**
     * This order fixes the list indices: the separator is at index 2 and the first data value at
     * index 6, and selectIndex relies on that.
     */
    private static final Object[] specialItems = { sortAscendingItem, sortDescendingItem, separatorItem, allItem, top10Item, customItem };

    private static final String sortAscendingText = MessageResources.getString("ID_AUTOFILTER_SORT_ASCENDING");
    private static final String sortDescendingText = MessageResources.getString("ID_AUTOFILTER_SORT_DECENDING");
    private static final String allText = MessageResources.getString("ID_AUTOFILTER_ALL");
    private static final String top10Text = MessageResources.getString("ID_AUTOFILTER_TOP_10");
    private static final String customText = MessageResources.getString("ID_AUTOFILTER_CUSTOM");

    /**
     * Reread from the active sheet's zoom whenever the view reports a zoom or active-sheet change.
     */
    private float zoomScale = 1.0f;

    /**
     * Holds 105 until a value is stored through setPopupWidth.
     */
    private int popupWidth = defaultWidth;

    /**
     * Holds 0 until setListWidth is called.
     */
    private int listWidth;

    /** The attached auto filter model. */
    protected AutoFilterModel filterModel;

    protected DocumentView view;

    public void setZoomScale(float zoomScale) {
        this.zoomScale = zoomScale;
    }

    public void setListWidth(int listWidth) {
        this.listWidth = listWidth;
    }

    public AutoFilterComboBox(DocumentView view, AutoFilterModel filterModel) {
        // getButton searches the child components, so the colour below can only be set after setUI
        // has installed them.
        setRenderer(new ComboListCellRenderer(this));
        setUI(new CalcComboBoxUI(this));
        setMaximumRowCount(20);
        this.view = view;
        this.filterModel = filterModel;
        if (filterModel.isFiltered()) {
            useBlueText();
        } else {
            useBlackText();
        }

        // This registration is what keeps zoomScale current through propertyChange.
        view.addListener(this);
    }

    /**
     * Builds a new model on each call, so earlier data values and the current selection are
     * replaced. Example: three values give nine entries, with the values at indices 6 to 8.
     */
    public void setItems(Object[] items) {
        Vector item = new Vector();
        int i;
        for (i = 0; i < specialItems.length; ++i) {
            item.addElement(specialItems[i]);
        }
        for (i = 0; i < items.length; ++i) {
            item.addElement(items[i]);
        }
        setModel(new DefaultComboBoxModel(item));
    }

    public void paintButton(Graphics g) {
        JButton button = getButton();
        if (button != null) {
            button.paint(g);
        }
    }

    public JButton getButton() {
        return findButton(this);
    }

    /**
     * Returns the first JButton found in component order, descending into the first container
     * child it meets.
     */
    private JButton findButton(Container container) {
        while (true) {
            Component[] comp = container.getComponents();
            for (int i = 0; i < comp.length; ++i) {
                if (comp[i] instanceof JButton) {
                    return (JButton) comp[i];
                } else if (comp[i] instanceof Container) {
                    return findButton((Container) comp[i]);
                }
            }
        }
    }

    public void useBlueText() {
        getButton().setForeground(Color.BLUE);
    }

    public void useBlackText() {
        getButton().setForeground(Color.BLACK);
    }

    public void setButtonSize(Dimension d) {
        getButton().setPreferredSize(d);
    }

    /**
     * Always returns an empty border, so no border is drawn around the combo box whatever the UI
     * would set.
     */
    public Border getBorder() {
        return BorderFactory.createEmptyBorder();
    }

    /**
     * A null item is ignored. The custom, top-10 and sort entries leave the filter alone here and
     * fire no event. Show-all clears the filter and a data value applies it, and only these two
     * paths send the sheetAutofilter event to the view.
     */
    public void handleSelection(Object item) {
        if (item == null) {
            return;
        }
        if (item == customItem) {
            showCustomDialog();
        } else if (item == top10Item) {
            onTop10();
        } else if (item == sortAscendingItem) {
            onSortAscending();
        } else if (item == sortDescendingItem) {
            onSortDescending();
        } else {
            if (item == allItem) {
                onShowAll();
            } else {
                handleDataItem(item);
            }
            view.propertyChange(new AppPropertyChangeEvent(this, "sheetAutofilter", null, null));
        }
    }

    /**
     * Handles a data item.
     * 
     * @param item The data item.
     */
    private void handleDataItem(Object item) {
        // The separator is an ordinary list entry, so it can arrive here and is skipped without
        // touching the filter.
        if (item instanceof JSeparator) {
            return;
        }

        // true from applyFilter gives blue, the same colour the constructor uses for a filtered
        // model; false gives black.
        if (filterModel.applyFilter(item)) {
            useBlueText();
        } else {
            useBlackText();
        }
        // The book view is revalidated after every filter change, whichever colour was chosen.
        view.getBookView().revalidate();
    }

    /**
     * To do sort with ascendding ..
     */
    protected void onSortAscending() {
    }

    /**
     * To do sort with decending ..
     */
    protected void onSortDescending() {
    }

    /**
     * Remove AutoFilter.
     */
    private void onShowAll() {
        // Clearing leaves the model unfiltered, so black is set without asking the model again.
        filterModel.clearFilter();
        useBlackText();
    }

    /**
     * The user has selected the "Top 10..." menu item.
     */
    protected void onTop10() {
    }

    /**
     * Shows the custom AutoFilter dialog.
     */
    private void showCustomDialog() {
        // The dialog gets this combo box as its source and is centred on the view.
        AutoFilterDlg dlg = new AutoFilterDlg(view, this);
        dlg.pack();
        dlg.setLocationRelativeTo((Component) view);
        dlg.setVisible(true);
    }

    /**
     * Updates the current selection based on the index.
     * @param index The index of the selection.
     * @param directlySet
     *            If the user has directly selected the index using the API.
     */
    private void selectIndex(int index, boolean directlySet) {
        int size = dataModel.getSize();

        // Check if the user has selected the separator.
        // If so, make one of its neighbors as selection.
        if (!directlySet && index == 2) {
            if (getSelectedIndex() == 1) {
                index = 3;
            } else {
                index = 1;
            }
        }

        // An index of -1 clears the selection, and anything below -1 or at or past the model size
        // throws IllegalArgumentException.
        if (index == -1)
            setSelectedItem(null);
        else if (index < -1 || index >= size)
            throw new IllegalArgumentException("setSelectedIndex: " + index + " out of bounds");
        else
            setSelectedItem(dataModel.getElementAt(index));
    }

    public void setSelectedIndex(int anIndex) {
        // Passing directlySet false means index 2 is redirected to a neighbour for calls through
        // this method as well.
        selectIndex(anIndex, false);
    }

    public AutoFilterModel getFilterModel() {
        return filterModel;
    }

    public void processMouseEvent(MouseEvent e) {
        super.processMouseMotionEvent(e);
        JButton button = getButton();
        button.dispatchEvent(e);
    }

    public void propertyChange(PropertyChangeEvent e) {
        String name = e.getPropertyName();
        // Only zoom and activeSheet events reread the scale, which becomes the active sheet's
        // zoom.
        if (name == "zoom" || name == "activeSheet") {
            zoomScale = view.getBook().getActiveSheet().getZoom();
        }
    }

    static float getZoomScale(AutoFilterComboBox comboBox) {
        return comboBox.zoomScale;
    }

    static String getSortAscendingText() {
        return sortAscendingText;
    }

    static String getSortDescendingText() {
        return sortDescendingText;
    }

    static String getAllText() {
        return allText;
    }

    static String getTop10Text() {
        return top10Text;
    }

    static String getCustomText() {
        return customText;
    }

    static int setPopupWidth(AutoFilterComboBox comboBox, int w) {
        // Stores w in the combo box and also returns it.
        return comboBox.popupWidth = w;
    }

    static int getPopupWidth(AutoFilterComboBox comboBox) {
        return comboBox.popupWidth;
    }

    static int getListWidth(AutoFilterComboBox comboBox) {
        return comboBox.listWidth;
    }

    /**
     * Lets package code select with directlySet true, which allows index 2 to be chosen as is.
     */
    static void selectIndex(AutoFilterComboBox comboBox, int index, boolean directlySet) {
        comboBox.selectIndex(index, directlySet);
    }
}
