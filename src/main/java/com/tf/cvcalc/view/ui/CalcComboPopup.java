package com.tf.cvcalc.view.ui;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.plaf.basic.BasicComboPopup;

/**
 * Overwriting some methods for Calc specific settings.
 */
class CalcComboPopup extends BasicComboPopup {
    final private AutoFilterComboBox owner;
    
    /**
     * Constructor
     * 
     * @param combo JComboBox.
     * @param owner AutoFilterComboBox
     */
    public CalcComboPopup(AutoFilterComboBox owner, JComboBox combo) {
        super(combo);
        this.owner = owner;

        // register to listen visibleChange
        addPropertyChangeListener(new VisibilityListener(this));
    }

    /**
     * Selects the combo's selected item and shows the popup at the computed location.
     */
    @Override
    public void show() {

        // select an item
        selectIndex(comboBox.getSelectedIndex());

        // compute location
        Point location = computePopupLocation();

        // show popup
        show(comboBox, location.x, location.y);
    }

    /**
     * Selects an item. If the index is -1, clear selection.
     * 
     * @param index selected index
     */
    private void selectIndex(int index) {
        // -1 means the combo has no selection; otherwise the row is also scrolled into view.
        if (index == -1) {
            list.clearSelection();
        } else {
            list.setSelectedIndex(index);
            list.ensureIndexIsVisible(index);
        }
    }

    /**
     * Arranges popup.
     * 
     * @return popup location
     */
    private Point computePopupLocation() {

        // Calc specific dimension calculation
        Dimension d = comboBox.getSize();

        Font f = getList().getFont();
        // The list font is reset on every show to 12 points times the zoom, truncated: zoom 1.5
        // gives 18.
        getList().setFont(new Font(f.getName(), f.getStyle(), (int)(12.0f * AutoFilterComboBox.getZoomScale(owner))));

        // The stored popup width is overwritten on every show with 105 times the zoom, for example
        // 157 at zoom 1.5.
        AutoFilterComboBox.setPopupWidth(owner, (int)(AutoFilterComboBox.defaultWidth*AutoFilterComboBox.getZoomScale(owner)));
        int popupWidth = AutoFilterComboBox.getPopupWidth(owner);
        // use the larger of the two widths
        if (AutoFilterComboBox.getListWidth(owner) > popupWidth) {
            // The list's least width replaces the width when it is larger.
            popupWidth = AutoFilterComboBox.getListWidth(owner);
        }
        
        // include border
        Insets insets = getInsets();
        // Height fits the combo's maximum row count.
        d.setSize(popupWidth,
                getPopupHeightForRowCount(comboBox.getMaximumRowCount()));

        // x equals combo width minus popup width, which aligns the right edges, and y equals combo
        // height, which puts the popup just below. A combo 80 wide with a popup 157 wide gives x =
        // -77. The width excludes left and right insets.
        java.awt.Rectangle rect = new java.awt.Rectangle(comboBox.getBounds().width - d.width, comboBox.getBounds().height, d.width
        		- insets.left - insets.right, d.height);

        d = rect.getSize();

        // new location
        Point location = rect.getLocation();

        // Equal minimum, preferred and maximum sizes keep layout from resizing the scroller.
        scroller.setMaximumSize(d);
        scroller.setPreferredSize(d);
        scroller.setMinimumSize(d);
        list.revalidate();
        return location;
    }

    /**
     * Returns an instance of custom MouseListener.
     * 
     * @return PopupListMouseHandler
     */
    @Override
    protected MouseListener createListMouseListener() {
        return new PopupListMouseHandler(this);
    }

    /**
     * Returns an instance of custom KeyListener.
     * 
     * @return PopupEnterKeyListener
     */
    @Override
    protected KeyListener createKeyListener() {
        return new PopupEnterKeyListener(this);
    }

    /**
     * Returns an instance of custom MouseMotionListener.
     * 
     * @return PopupMotionHandler
     */
    @Override
    protected MouseMotionListener createListMouseMotionListener() {
        return new PopupMotionHandler(this);
    }

    /**
     * Accessors for the protected fields.
     */
    static JComboBox comboBoxOf(CalcComboPopup popup) {
        return popup.comboBox;
    }

    static JList listOf(CalcComboPopup popup) {
        return popup.list;
    }

    static AutoFilterComboBox ownerOf(CalcComboPopup popup) {
        return popup.owner;
    }

    /** @return the list mouse listener of the base popup */
    static MouseListener baseListMouseListenerOf(CalcComboPopup popup) {
        return popup.baseListMouseListener();
    }

    /** @return the list mouse motion listener of the base popup */
    static MouseMotionListener baseListMouseMotionListenerOf(CalcComboPopup popup) {
        return popup.baseListMouseMotionListener();
    }

    private MouseListener baseListMouseListener() {
        return super.createListMouseListener();
    }

    private MouseMotionListener baseListMouseMotionListener() {
        return super.createListMouseMotionListener();
    }
    
}
