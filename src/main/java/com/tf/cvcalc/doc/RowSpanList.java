package com.tf.cvcalc.doc;

import java.util.ArrayList;
import java.util.List;

/**
 * The spans that a {@link SpanBuilder} found, from the top of the sheet down.
 */
public class RowSpanList {

    private final List<RowSpan> spans;

    RowSpanList(int capacity) {
        spans = new ArrayList<RowSpan>(capacity);
    }

    void add(RowSpan span) {
        spans.add(span);
    }

    public int size() {
        return spans.size();
    }

    public RowSpan get(int index) {
        return spans.get(index);
    }
}
