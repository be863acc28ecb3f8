package com.tf.cvcalc.base.format;

import java.awt.Color;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The colours of a book, by index. It grows as colours are added, since a file may give any
 * RGB colour. Index -1 stands for none or automatic.
 */
public class ColorTable {

    private final List<Color> colors = new ArrayList<Color>();

    private final Map<Color, Integer> indexes = new HashMap<Color, Integer>();

    /** @return the colour at the index, or null for -1 or an index not in the table */
    public Color getColor(int index) {
        return index >= 0 && index < colors.size() ? colors.get(index) : null;
    }

    /** @return the index of the colour, added to the table when it is not in it yet */
    public int indexOf(Color color) {
        Integer index = indexes.get(color);
        if (index == null) {
            index = colors.size();
            colors.add(color);
            indexes.put(color, index);
        }
        return index;
    }
}
