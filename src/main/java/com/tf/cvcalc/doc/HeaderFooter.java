package com.tf.cvcalc.doc;

import com.tf.cvcalc.base.format.FontFormat;
import com.tf.cvcalc.base.format.FormatTable;

import java.util.ArrayList;
import java.util.List;

/**
 * A page header or footer: the texts printed at its left, centre and right, each a list of
 * runs in their fonts.
 */
public class HeaderFooter {

    private final TextRun[] left;

    private final TextRun[] center;

    private final TextRun[] right;

    public HeaderFooter(TextRun[] left, TextRun[] center, TextRun[] right) {
        this.left = left;
        this.center = center;
        this.right = right;
    }

    public TextRun[] getLeft() {
        return left;
    }

    public TextRun[] getCenter() {
        return center;
    }

    public TextRun[] getRight() {
        return right;
    }

    /**
     * Reads a header or footer in the codes of workbook files: &amp;L, &amp;C and &amp;R start
     * the left, centre and right parts (the centre without one); &amp;P is the page number,
     * &amp;N the page count, &amp;D the date, &amp;T the time, &amp;A the sheet's name, &amp;F the
     * file's name; &amp;B, &amp;I, &amp;U, &amp;E (double underline), &amp;S, &amp;X and
     * &amp;Y switch bold, italic, underline, strike-through, superscript and subscript;
     * &amp;"name,style" and &amp;size change the font; &amp;&amp; is an ampersand.
     *
     * @param text the codes, or null or "" for none
     * @param fonts the book's fonts, to which the fonts the codes use are added
     * @param sheetName what &amp;A prints
     * @param fileName what &amp;F prints
     * @return the header or footer, or null for none
     */
    public static HeaderFooter parse(String text, FormatTable fonts, String sheetName, String fileName) {
        if (text == null || text.isEmpty()) {
            return null;
        }
        Parser parser = new Parser(fonts);
        List<List<TextRun>> parts = new ArrayList<List<TextRun>>();
        for (int i = 0; i < 3; i++) {
            parts.add(new ArrayList<TextRun>());
        }
        List<TextRun> part = parts.get(1);
        StringBuilder pending = new StringBuilder();
        int i = 0;
        while (i < text.length()) {
            char c = text.charAt(i++);
            if (c != '&' || i >= text.length()) {
                pending.append(c);
                continue;
            }
            char code = text.charAt(i++);
            if (code == '&') {
                pending.append('&');
                continue;
            }
            parser.flush(pending, part);
            switch (Character.toUpperCase(code)) {
            case 'L':
                part = parts.get(0);
                break;
            case 'C':
                part = parts.get(1);
                break;
            case 'R':
                part = parts.get(2);
                break;
            case 'P':
                part.add(new TextRun(TextRun.PAGE_NUMBER, parser.font()));
                break;
            case 'N':
                part.add(new TextRun(TextRun.PAGE_COUNT, parser.font()));
                break;
            case 'D':
                part.add(new TextRun(TextRun.DATE, parser.font()));
                break;
            case 'T':
                part.add(new TextRun(TextRun.TIME, parser.font()));
                break;
            case 'A':
                pending.append(sheetName == null ? "" : sheetName);
                break;
            case 'F':
                pending.append(fileName == null ? "" : fileName);
                break;
            case 'B':
                parser.bold = !parser.bold;
                break;
            case 'I':
                parser.italic = !parser.italic;
                break;
            case 'U':
                parser.underline = parser.underline == FontFormat.UNDERLINE_SINGLE ? FontFormat.UNDERLINE_NONE
                        : FontFormat.UNDERLINE_SINGLE;
                break;
            case 'E':
                parser.underline = parser.underline == FontFormat.UNDERLINE_DOUBLE ? FontFormat.UNDERLINE_NONE
                        : FontFormat.UNDERLINE_DOUBLE;
                break;
            case 'S':
                parser.strikethrough = !parser.strikethrough;
                break;
            case 'X':
                parser.superscript = !parser.superscript;
                parser.subscript = false;
                break;
            case 'Y':
                parser.subscript = !parser.subscript;
                parser.superscript = false;
                break;
            case '"':
                int end = text.indexOf('"', i);
                if (end < 0) {
                    end = text.length();
                }
                String[] nameStyle = text.substring(i, end).split(",", 2);
                if (!nameStyle[0].isEmpty() && !nameStyle[0].equals("-")) {
                    parser.name = nameStyle[0];
                }
                if (nameStyle.length > 1) {
                    String style = nameStyle[1].toLowerCase();
                    parser.bold = style.contains("bold");
                    parser.italic = style.contains("italic");
                }
                i = Math.min(text.length(), end + 1);
                break;
            default:
                if (Character.isDigit(code)) {
                    int start = i - 1;
                    while (i < text.length() && Character.isDigit(text.charAt(i))) {
                        i++;
                    }
                    parser.size = Integer.parseInt(text.substring(start, i));
                }
                // Other codes, such as a picture (&G), print nothing.
            }
        }
        parser.flush(pending, part);
        return new HeaderFooter(parts.get(0).toArray(new TextRun[0]), parts.get(1).toArray(new TextRun[0]),
                parts.get(2).toArray(new TextRun[0]));
    }

    /** The font that the codes read so far give. */
    private static final class Parser {

        private final FormatTable fonts;

        String name;

        float size;

        boolean bold;

        boolean italic;

        int underline;

        boolean strikethrough;

        boolean superscript;

        boolean subscript;

        Parser(FormatTable fonts) {
            this.fonts = fonts;
            FontFormat standard = fonts.getFormat(0);
            name = standard.getName();
            size = standard.getSize();
        }

        /** @return the index in the book's fonts of the font now */
        int font() {
            return fonts.addFont(new FontFormat(name, size, bold, italic, underline, strikethrough, superscript,
                    subscript, -1));
        }

        /** Adds the text read so far as runs in the font now: one for each line, with its line end. */
        void flush(StringBuilder pending, List<TextRun> part) {
            int start = 0;
            while (start < pending.length()) {
                int end = pending.indexOf("\n", start);
                end = end < 0 ? pending.length() : end + 1;
                part.add(new TextRun(pending.substring(start, end), font()));
                start = end;
            }
            pending.setLength(0);
        }
    }
}
