package com.tf.cvcalc.doc.filter;

import com.tf.calc.doc.CalcBook;
import com.tf.cvcalc.ctrl.filter.ProgressSource;
import com.tf.cvcalc.doc.Workbook;

/**
 * An import filter that builds a {@link CalcBook}. Its progress is counted in rows read.
 */
public abstract class BookFilter implements ImportFilter, ProgressSource {

    protected final CalcBook book = new CalcBook();

    protected FilterSource source;

    protected volatile int progress;

    protected volatile int progressMaximum = 1;

    public void init(FilterSource source) throws java.io.IOException {
        this.source = source;
    }

    public Workbook getBook() {
        return book;
    }

    /** @return the type number of {@link FilterTypes} that this filter reads */
    public abstract int getFilterId();

    public int getMinimum() {
        return 0;
    }

    public int getMaximum() {
        return progressMaximum;
    }

    public int getValue() {
        return progress;
    }
}
