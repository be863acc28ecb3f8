package com.tf.cvcalc.view.filter.html.read;

import java.nio.charset.StandardCharsets;
import java.util.Locale;

/**
 * Tells from the first bytes of a file whether it is HTML.
 */
public class HtmlDetector {

    /**
     * @return true when the first 1 KiB starts with a doctype or an html tag, or holds an html or
     *         table tag
     */
    public static boolean isHtml(byte[] bytes) {
        String text = new String(bytes, 0, Math.min(bytes.length, 1024), StandardCharsets.ISO_8859_1);
        text = text.toLowerCase(Locale.ROOT);
        int start = 0;
        // Leading whitespace and a UTF-8 byte order mark, read as ISO-8859-1.
        while (start < text.length() && (Character.isWhitespace(text.charAt(start))
                || "\u00ef\u00bb\u00bf".indexOf(text.charAt(start)) >= 0)) {
            start++;
        }
        text = text.substring(start);
        return text.startsWith("<!doctype html") || text.startsWith("<html")
                || text.contains("<html") || text.contains("<table");
    }
}
