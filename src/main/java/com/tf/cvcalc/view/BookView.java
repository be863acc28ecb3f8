package com.tf.cvcalc.view;

import com.tf.cvcalc.doc.Sheet;

import java.awt.BorderLayout;

import javax.swing.JComponent;

/**
 * The grid of a document view: it shows the active sheet of the book.
 */
public class BookView extends JComponent {

    private final ScrollState scrollState = new ScrollState();

    private Sheet activeSheet;

    public BookView() {
        setLayout(new BorderLayout());
        setFocusable(true);
    }

    public ScrollState getScrollState() {
        return scrollState;
    }

    /** @return the sheet shown, or null */
    public Sheet getActiveSheet() {
        return activeSheet;
    }
}
