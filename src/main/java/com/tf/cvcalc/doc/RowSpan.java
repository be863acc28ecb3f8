package com.tf.cvcalc.doc;

/**
 * Rows next to each other that belong together, numbered from 1 as the row headers show them.
 */
public class RowSpan {

    private final int start;

    private final int end;

    RowSpan(int start, int end) {
        this.start = start;
        this.end = end;
    }

    /** @return the number of the first row, from 1 */
    public int getStart() {
        return start;
    }

    /** @return the number of the last row, from 1 */
    public int getEnd() {
        return end;
    }

    public String toString() {
        return "RowSpan[" + start + ".." + end + "]";
    }
}
