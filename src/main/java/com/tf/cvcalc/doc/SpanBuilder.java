package com.tf.cvcalc.doc;

import java.util.Map;
import java.util.TreeMap;

/**
 * Groups rows into spans: rows next to each other whose records have the same style index
 * form one span. Rows are added with {@link #add(int, int)}, then {@link #build()} makes the
 * spans.
 */
public class SpanBuilder {

    private final Sheet sheet;

    private final int capacity;

    private final boolean joinEqual;

    private final boolean keepHidden;

    private final Map<Integer, Integer> rows = new TreeMap<Integer, Integer>();

    private RowSpanList spans;

    /**
     * @param sheet the sheet of the rows
     * @param capacity how many spans to make room for at first
     * @param joinEqual true to join neighbouring rows of the same style index into one span,
     *        false to make each row a span of its own
     * @param keepHidden true to take hidden rows too; false leaves them out, so that they end
     *        the span before them
     */
    public SpanBuilder(Sheet sheet, int capacity, boolean joinEqual, boolean keepHidden) {
        this.sheet = sheet;
        this.capacity = capacity;
        this.joinEqual = joinEqual;
        this.keepHidden = keepHidden;
    }

    /** Adds a row, from 0, with the style index of its record. */
    public void add(int row, int styleIndex) {
        if (keepHidden || !sheet.isRowHidden(row)) {
            rows.put(row, styleIndex);
        }
    }

    /** Makes the spans of the rows added. */
    public void build() {
        spans = new RowSpanList(capacity);
        int start = -1;
        int last = -1;
        int style = 0;
        for (Map.Entry<Integer, Integer> row : rows.entrySet()) {
            int r = row.getKey();
            if (start >= 0 && joinEqual && r == last + 1 && row.getValue() == style) {
                last = r;
                continue;
            }
            if (start >= 0) {
                spans.add(new RowSpan(start + 1, last + 1));
            }
            start = r;
            last = r;
            style = row.getValue();
        }
        if (start >= 0) {
            spans.add(new RowSpan(start + 1, last + 1));
        }
    }

    /** @return the spans that {@link #build()} made */
    public RowSpanList getSpans() {
        return spans;
    }
}
