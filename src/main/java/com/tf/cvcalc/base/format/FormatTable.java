package com.tf.cvcalc.base.format;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The fonts of a book, by index. Index 0 is the default font, used by cells without a format
 * of their own.
 */
public class FormatTable {

    private final List<FontFormat> fonts = new ArrayList<FontFormat>();

    private final Map<FontFormat, Integer> indexes = new HashMap<FontFormat, Integer>();

    public FormatTable() {
        addFont(new FontFormat("SansSerif", 10, false, false, FontFormat.UNDERLINE_NONE, false, false, false, -1));
    }

    /** @return the FontFormat at the index; the default font for an index not in the table */
    public FontFormat getFormat(int index) {
        return index >= 0 && index < fonts.size() ? fonts.get(index) : fonts.get(0);
    }

    /** @return the index of the font, added to the table when no equal one is in it yet */
    public int addFont(FontFormat font) {
        Integer index = indexes.get(font);
        if (index == null) {
            index = fonts.size();
            fonts.add(font);
            indexes.put(font, index);
        }
        return index;
    }
}
