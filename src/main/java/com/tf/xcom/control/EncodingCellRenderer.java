package com.tf.xcom.control;

import com.tf.common.i18n.CharEncoding;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * Shows a character encoding in a list or combo box by its readable name.
 */
public class EncodingCellRenderer extends DefaultListCellRenderer {

    @Override
    public Component getListCellRendererComponent(JList<?> list, Object value, int index,
            boolean isSelected, boolean cellHasFocus) {
        Object shown = value instanceof CharEncoding ? ((CharEncoding) value).getDisplayName() : value;
        return super.getListCellRendererComponent(list, shown, index, isSelected, cellHasFocus);
    }
}
