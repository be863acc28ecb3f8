package com.tf.cvcalc.view.ui;

import com.tf.cvcalc.base.format.dlg.ListCellLabel;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;

import javax.swing.JList;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

/**
* Overwriting some DefaultListCellRenderer methods.
*/
class ComboListCellRenderer extends ListCellLabel {
/**
 * Rows 0 to 5 are fixed entries: sort ascending, sort descending, a separator, all, top 10 and
 * custom. Data values start at row 6.
 */
final private AutoFilterComboBox owner;

/**
* Constructor
*/
ComboListCellRenderer(AutoFilterComboBox owner) {
    super();
    this.owner = owner;
}

/**
* Applies Calc specific settings on renderer component.
*
* @param list  JList
* @param value Object
* @param index int
* @param isSelected boolean
* @param cellHasFocus boolean
* @return Component
*/
public Component getListCellRendererComponent(JList list, Object value,
                                              int index, boolean isSelected, boolean cellHasFocus) {

    // justify properties
    setComponentOrientation(list.getComponentOrientation());
    if (isSelected) {
        setBackground(list.getSelectionBackground());
        setForeground(list.getSelectionForeground());
    } else {
        setBackground(list.getBackground());
        setForeground(list.getForeground());
    }

    // separator
    if (index == 2) {

        // separator
        JSeparator s = new JSeparator(SwingConstants.HORIZONTAL);
        // A new separator is built on each call, so the colors set above do not reach it.
        s.setUI(new CalcSeparatorUI(this));
        return s;
    }

    setFont(list.getFont());

    // set minimum-height to list-item.
    FontMetrics fontMetrics = list.getFontMetrics(list.getFont());

    // Row height is leading, ascent and descent, so that no letter is cut off, and the width
    // stays as already preferred.
    setPreferredSize(new Dimension(getPreferredSize().width, fontMetrics
                                   .getLeading()
                                   + fontMetrics.getAscent() + fontMetrics.getDescent()));

    // if index is row index
    if (index > 5) {

        // no icon for value items
        setIcon(null);
        // Only data rows drop the icon, and a null value shows as empty text.
        setText((value == null) ?"" :value.toString());
    } else {
        switch (index) {
        case 0:
            setText(AutoFilterComboBox.getSortAscendingText());
            break;

        case 1:
            setText(AutoFilterComboBox.getSortDescendingText());
            break;

        case 3:
            setText(AutoFilterComboBox.getAllText());
            break;

        case 4:
            setText(AutoFilterComboBox.getTop10Text());
            break;

        case 5:
            setText(AutoFilterComboBox.getCustomText());
            break;
        }
    }

    // set properties
    setEnabled(list.isEnabled());
    setFont(list.getFont());
    // Only the focused cell gets the focus border.
    setBorder((cellHasFocus)
              ?UIManager.getBorder("List.focusCellHighlightBorder")
              :noFocusBorder);
    return this;
}

/**
 * Package accessor for the owner combo, used by CalcSeparatorUI.
 */
static AutoFilterComboBox getFilterCombo(ComboListCellRenderer renderer) {
    return renderer.owner;
}
}
