package com.tf.cvcalc.doc;

import com.tf.cvcalc.base.format.CellFormat;

/**
 * A cell: its value, the text that shows it and its format.
 */
public class Cell {

    private Object value;

    private String text;

    private CellFormat format;

    private String formula;

    private CellBounds bounds;

    /**
     * @param value a String, Double, Boolean or, for an error, the error text
     * @param text the value as the file formats it
     */
    public Cell(Object value, String text) {
        this.value = value;
        this.text = text;
    }

    /**
     * @param value as for {@link #Cell(Object, String)}; null for a blank cell that only shows
     *        its format
     * @param format the cell's format, or null for the sheet's default
     */
    public Cell(Object value, String text, CellFormat format) {
        this(value, text);
        this.format = format;
    }

    public Object getValue() {
        return value;
    }

    /** @return the text shown in the cell */
    public String getText() {
        return text;
    }

    /** @return true when the cell shows no text */
    public boolean isBlank() {
        return text == null || text.isEmpty();
    }

    /** @return the formula, such as "=A1*2", or null for a plain value */
    public String getFormula() {
        return formula;
    }

    public void setFormula(String formula) {
        this.formula = formula;
    }

    /** @return true when the cell lies in a merged area */
    public boolean hasBounds() {
        return bounds != null;
    }

    void setBounds(CellBounds bounds) {
        this.bounds = bounds;
    }

    /** @return true when the cell's format locks it, as formats do unless told otherwise */
    public boolean isLocked() {
        return format == null || format.isLocked();
    }

    /** @return the cell's format, or null when it has none of its own */
    public CellFormat getFormat() {
        return format;
    }
}
