package com.tf.cvcalc.doc;

/**
 * A cell: its value and the text that shows it.
 */
public class Cell {

    private Object value;

    private String text;

    /**
     * @param value a String, Double, Boolean or, for an error, the error text
     * @param text the value as the file formats it
     */
    public Cell(Object value, String text) {
        this.value = value;
        this.text = text;
    }

    public Object getValue() {
        return value;
    }

    /** @return the text shown in the cell */
    public String getText() {
        return text;
    }
}
