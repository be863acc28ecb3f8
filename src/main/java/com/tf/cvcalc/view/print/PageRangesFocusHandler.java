package com.tf.cvcalc.view.print;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class PageRangesFocusHandler extends FocusAdapter {
    private final CVPrintPageRangesPane pageRanges;

    PageRangesFocusHandler(CVPrintPageRangesPane range) {
        this.pageRanges = range;
    }

    /**
     * Focus acquisition: we can switch to 'PageRanges' mode.
     *
     * @param event FocusEvent that occured
     */
    public void focusGained(FocusEvent event) {
        // Focusing the range input selects the range radio button, so entering ranges switches the
        // mode by itself.
        pageRanges.rangeRadio.setSelected(true);
    }
}
