package com.tf.cvcalc.doc;

import java.text.DateFormat;
import java.util.Date;

/**
 * A piece of a header or footer in one font: a text, or a field that is filled in when the page
 * prints, such as the page number.
 */
public class TextRun implements Cloneable {

    /** The field of the page number. */
    public static final Object PAGE_NUMBER = new Field("&P");

    /** The field of the page count. */
    public static final Object PAGE_COUNT = new Field("&N");

    /** The field of the date the page prints. */
    public static final Object DATE = new Field("&D");

    /** The field of the time the page prints. */
    public static final Object TIME = new Field("&T");

    private Object value;

    private final int formatIndex;

    /**
     * @param value a String, or one of the fields
     * @param formatIndex the index of the run's font in the book's fonts
     */
    public TextRun(Object value, int formatIndex) {
        this.value = value;
        this.formatIndex = formatIndex;
    }

    /** @return the text, or the field */
    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    /** @return the index of the run's font in the book's fonts */
    public int getFormatIndex() {
        return formatIndex;
    }

    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The text of the date or time fields of a run; the page fields are filled in by the code
     * that numbers the pages.
     *
     * @param book the book printed; the fields formatted here do not depend on it
     * @param run the run
     * @param forPrint true for the text printed now, false for the field's code
     * @return the text of the run
     */
    public static String format(Workbook book, TextRun run, boolean forPrint) {
        Object value = run.getValue();
        if (!forPrint || !(value instanceof Field)) {
            return String.valueOf(value);
        }
        if (value == DATE) {
            return DateFormat.getDateInstance(DateFormat.SHORT).format(new Date());
        }
        if (value == TIME) {
            return DateFormat.getTimeInstance(DateFormat.SHORT).format(new Date());
        }
        return String.valueOf(value);
    }

    /** A field, shown by its code. */
    private static final class Field {

        private final String code;

        Field(String code) {
            this.code = code;
        }

        public String toString() {
            return code;
        }
    }
}
