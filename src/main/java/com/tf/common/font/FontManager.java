package com.tf.common.font;

import com.lowagie.text.pdf.DefaultFontMapper;
import com.lowagie.text.pdf.FontMapper;

/**
 * Finds the fonts that exported documents embed for the fonts the program draws with.
 */
public class FontManager {

    private static final FontManager instance = new FontManager();

    private final DefaultFontMapper mapper = new DefaultFontMapper();

    public static FontManager getInstance() {
        return instance;
    }

    /** @return what maps the program's fonts to the fonts of a PDF */
    public FontMapper getFontMapper() {
        return mapper;
    }
}
