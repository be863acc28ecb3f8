package com.tf.cvcalc.doc;

/**
 * The operand of an autofilter condition as the user gave it: a value of the column or a typed
 * text. Made by {@link AutoFilterModel#createCondition(Object, byte)}.
 */
public class FilterCondition {

    private final Object value;

    private final Double number;

    /**
     * @param value the operand; null counts as the empty text
     * @param number the operand read as a number, or null when it is compared as text
     */
    FilterCondition(Object value, Double number) {
        this.value = value == null ? "" : value;
        this.number = number;
    }

    /** @return the operand as given */
    public Object getValue() {
        return value;
    }

    /** @return the operand as text */
    String getText() {
        return value.toString();
    }

    /** @return the operand as a number, or null when it is no number */
    Double getNumber() {
        return number;
    }
}
