package com.tf.cvcalc.view.ui.text;

import javax.swing.text.Document;

/**
 * The vertical alignment of the text of a cell editor, kept as a property of its document.
 */
public class AlignmentUtil {

    /** The document property: 0 top, 1 centre, 2 bottom. */
    public static final String VERTICAL_ALIGNMENT = "verticalAlignment";

    public static int getAlignment(Document document) {
        Object value = document.getProperty(VERTICAL_ALIGNMENT);
        return value instanceof Integer ? (Integer) value : 0;
    }
}
