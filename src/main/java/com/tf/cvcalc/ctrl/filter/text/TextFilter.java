package com.tf.cvcalc.ctrl.filter.text;

import com.tf.calc.doc.CalcSheet;
import com.tf.cvcalc.doc.AppContext;
import com.tf.cvcalc.doc.Cell;
import com.tf.cvcalc.doc.filter.BookFilter;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.regex.Pattern;

/**
 * Reads a text file of separated fields, such as CSV or tab-separated text, into a book of one
 * sheet. A field in double quotes may hold separators and line breaks, and "" for a quote.
 */
public class TextFilter extends BookFilter {

    /** A plain decimal number: an optional sign, digits and an optional decimal point. */
    private static final Pattern NUMBER = Pattern.compile("[+-]?(\\d+(\\.\\d*)?|\\.\\d+)");

    private final int type;

    private final char separator;

    /**
     * @param type the type number of {@link com.tf.cvcalc.doc.filter.FilterTypes} the filter is
     *        made for
     * @param separator the character between fields
     */
    public TextFilter(int type, char separator) {
        this.type = type;
        this.separator = separator;
    }

    public int getFilterId() {
        return type;
    }

    public void load() throws IOException {
        File file = source.getFile().getFile();
        String text = new String(Files.readAllBytes(file.toPath()), AppContext.getInstance().getEncoding());
        if (text.startsWith("\uFEFF")) {
            text = text.substring(1);
        }
        progressMaximum = Math.max(1, countLines(text));
        CalcSheet sheet = new CalcSheet(getSheetName(file));
        int n = text.length();
        int i = 0;
        int row = 0;
        int col = 0;
        while (i < n) {
            StringBuilder field = new StringBuilder();
            if (text.charAt(i) == '"') {
                i++;
                while (i < n) {
                    char ch = text.charAt(i++);
                    if (ch == '"') {
                        if (i < n && text.charAt(i) == '"') {
                            field.append('"');
                            i++;
                        } else {
                            break;
                        }
                    } else {
                        if (isLineEnd(text, i - 1)) {
                            progress++;
                        }
                        field.append(ch);
                    }
                }
            }
            // The rest of the field, up to the next separator or line break.
            while (i < n) {
                char ch = text.charAt(i);
                if (ch == separator || ch == '\r' || ch == '\n') {
                    break;
                }
                field.append(ch);
                i++;
            }
            setCell(sheet, row, col, toCell(field.toString()));
            if (i < n && text.charAt(i) == separator) {
                i++;
                col++;
            } else {
                if (i < n && text.charAt(i) == '\r' && i + 1 < n && text.charAt(i + 1) == '\n') {
                    i++;
                }
                i++;
                row++;
                col = 0;
                progress++;
            }
        }
        book.addSheet(sheet);
    }

    /**
     * @return a cell for a field: a Double with the field as its text for a plain decimal
     *         number, else the field as a String; null for an empty field
     */
    public static Cell toCell(String field) {
        if (field.isEmpty()) {
            return null;
        }
        String trimmed = field.trim();
        if (NUMBER.matcher(trimmed).matches()) {
            return new Cell(Double.valueOf(trimmed), field);
        }
        return new Cell(field, field);
    }

    /** @return the file's name without its extension */
    public static String getSheetName(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }

    /** Sets a cell that is not null and lies within the sheet. */
    public static void setCell(CalcSheet sheet, int row, int col, Cell cell) {
        if (cell != null && row < CalcSheet.MAX_ROWS && col < CalcSheet.MAX_COLUMNS) {
            sheet.setCell(row, col, cell);
        }
    }

    /** @return the number of lines: one for each line break, and one for a last unended line */
    private static int countLines(String text) {
        int lines = 0;
        for (int i = 0; i < text.length(); i++) {
            if (isLineEnd(text, i)) {
                lines++;
            }
        }
        if (!text.isEmpty() && !isLineEnd(text, text.length() - 1)) {
            lines++;
        }
        return lines;
    }

    /** @return true where a line break ends: at \n, or at \r not followed by \n */
    private static boolean isLineEnd(String text, int i) {
        char ch = text.charAt(i);
        return ch == '\n' || ch == '\r' && (i + 1 == text.length() || text.charAt(i + 1) != '\n');
    }
}
