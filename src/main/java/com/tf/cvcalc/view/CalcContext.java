package com.tf.cvcalc.view;

import com.tf.cvcalc.base.format.FormatTable;
import com.tf.cvcalc.doc.Workbook;

/**
 * What measuring the cells of a book view needs: a text renderer for the fonts of its book.
 */
public class CalcContext {

    private final BookView view;

    public CalcContext(BookView view) {
        this.view = view;
    }

    /** @return a renderer that lays texts out in the fonts of the book shown */
    public TextRenderer getTextRenderer() {
        Workbook book = view.getBook();
        return new TextRenderer(book == null ? new FormatTable() : book.getFormatTable());
    }
}
