package com.tf.cvcalc.doc;

/**
 * The record of a column in a {@link ColumnList}: a manual page break follows it.
 */
public class ColumnBreak {

    ColumnBreak() {
    }

    /** @return true: a column has a record while a page break follows it */
    public boolean isBreak() {
        return true;
    }
}
