package com.tf.cvcalc.doc;

import java.util.ArrayList;
import java.util.List;

/**
 * The areas of a sheet that print (its print area or its selection), in the order they print.
 */
public class PageItemList {

    private final List<CellBounds> items = new ArrayList<CellBounds>();

    public void add(CellBounds area) {
        items.add(area);
    }

    public int size() {
        return items.size();
    }

    /** @return the area at the index */
    public CellBounds getRange(int index) {
        return items.get(index);
    }
}
