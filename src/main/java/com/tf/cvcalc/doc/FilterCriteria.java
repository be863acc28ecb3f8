package com.tf.cvcalc.doc;

/**
 * One condition of an autofilter column: an operator and its operand. The operators are 1 less
 * than, 2 equal, 3 less or equal, 4 greater than, 5 not equal, 6 greater or equal, 7 begins
 * with, 8 does not begin with, 9 ends with, 10 does not end with, 11 contains and 12 does not
 * contain.
 * <p>
 * Equal and not equal compare the text the cell shows, ignoring case; a number operand also
 * equals a cell of that value. The order operators compare numbers with a number operand and
 * texts, ignoring case, with a text operand; a blank cell, or a cell of the other kind, never
 * meets them. The text operators look at the text the cell shows, ignoring case.
 */
public class FilterCriteria {

    private final int operator;

    private final FilterCondition condition;

    FilterCriteria(int operator, FilterCondition condition) {
        this.operator = operator;
        this.condition = condition;
    }

    /** @return the operator, from 1 to 12 */
    public int getOperator() {
        return operator;
    }

    /** @return the operand as the user gave it */
    public Object getValue() {
        return condition.getValue();
    }

    /**
     * @param value the cell's value: a String, Double or Boolean, or null for a blank cell
     * @param text the text the cell shows, "" for none
     * @return true when the cell meets the condition
     */
    boolean accepts(Object value, String text) {
        String operand = condition.getText().toLowerCase();
        String shown = text.toLowerCase();
        Double number = condition.getNumber();
        switch (operator) {
        case 2:
            return equal(value, shown, operand, number);
        case 5:
            return !equal(value, shown, operand, number);
        case 1:
        case 3:
        case 4:
        case 6:
            int order;
            if (number != null && value instanceof Double) {
                order = Double.compare((Double) value, number);
            } else if (number == null && value instanceof String && !shown.isEmpty()) {
                order = shown.compareTo(operand);
            } else {
                return false;
            }
            return operator == 1 ? order < 0 : operator == 3 ? order <= 0 : operator == 4 ? order > 0 : order >= 0;
        case 7:
            return shown.startsWith(operand);
        case 8:
            return !shown.startsWith(operand);
        case 9:
            return shown.endsWith(operand);
        case 10:
            return !shown.endsWith(operand);
        case 11:
            return shown.contains(operand);
        case 12:
            return !shown.contains(operand);
        default:
            return true;
        }
    }

    private static boolean equal(Object value, String shown, String operand, Double number) {
        return shown.equals(operand) || number != null && value instanceof Double && ((Double) value).doubleValue() == number;
    }
}
