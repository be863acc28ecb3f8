package com.tf.cvcalc.doc;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The filter of one column of a sheet's {@link AutoFilter}: which rows of the column it lets
 * show. It shows every row, the rows that show one value, those that meet one or two conditions
 * (a custom filter), or those that hold the ten largest numbers of the column. The filters of
 * all columns together decide which rows show.
 */
public class AutoFilterModel {

    private final AutoFilter owner;

    private final int column;

    private FilterCriteria firstCriteria;

    private FilterCriteria secondCriteria;

    private boolean andCondition = true;

    private boolean customFilterSet;

    private boolean top10;

    /** The smallest number a row shows with under the top 10 filter, worked out as it applies. */
    private double top10Limit;

    AutoFilterModel(AutoFilter owner, int column) {
        this.owner = owner;
        this.column = column;
    }

    /** @return the autofilter of the sheet that this column belongs to */
    public AutoFilter getOwner() {
        return owner;
    }

    /** @return the column of the sheet */
    public int getColumn() {
        return column;
    }

    /** @return the column within the autofilter's range, from its header cell down */
    public CellBounds getCellBounds() {
        CellBounds range = owner.getRange();
        return new CellBounds(range.getFirstRow(), column, range.getLastRow(), column);
    }

    /**
     * @return the distinct texts that the column's cells below the header show, numbers first
     *         in the order of their values, then the other texts in alphabetical order; blank
     *         cells are left out
     */
    public Collection<String> getColumnValues() {
        Map<Double, String> numbers = new TreeMap<Double, String>();
        Map<String, String> texts = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
        Sheet sheet = owner.getSheet();
        CellBounds range = owner.getRange();
        for (int row = range.getFirstRow() + 1; row <= range.getLastRow(); row++) {
            Cell cell = sheet.getCell(row, column);
            String text = cell.getText();
            if (text == null || text.isEmpty()) {
                continue;
            }
            if (cell.getValue() instanceof Double) {
                numbers.putIfAbsent((Double) cell.getValue(), text);
            } else {
                texts.putIfAbsent(text, text);
            }
        }
        List<String> values = new ArrayList<String>();
        for (String text : numbers.values()) {
            if (!values.contains(text)) {
                values.add(text);
            }
        }
        for (String text : texts.values()) {
            if (!values.contains(text)) {
                values.add(text);
            }
        }
        return values;
    }

    /** @return true when this column hides rows that do not meet its filter */
    public boolean isFiltered() {
        return firstCriteria != null || top10;
    }

    /** @return true when the column's filter is one or two conditions given by the user */
    public boolean isCustomFilterSet() {
        return customFilterSet;
    }

    /** @return the first condition of the filter, or null */
    public FilterCriteria getFirstCriteria() {
        return firstCriteria;
    }

    /** @return the second condition of a custom filter, or null */
    public FilterCriteria getSecondCriteria() {
        return secondCriteria;
    }

    /** @return true when both conditions of a custom filter must be met, false when one is enough */
    public boolean isAndCondition() {
        return andCondition;
    }

    /** Forgets the column's filter; the rows show again when a filter is next applied. */
    public void resetCriteria() {
        firstCriteria = null;
        secondCriteria = null;
        andCondition = true;
        customFilterSet = false;
        top10 = false;
    }

    /**
     * @param value the operand: a value of the column or a typed text
     * @param operator the operator it is for, from 1 to 12 (see {@link FilterCriteria}); the
     *        operand of an order operator (1, 3, 4, 6) or of equal and not equal is also read as
     *        a number when it is one
     * @return the operand of a condition
     */
    public static FilterCondition createCondition(Object value, byte operator) {
        Double number = null;
        if (operator >= 1 && operator <= 6 && value != null) {
            try {
                number = Double.valueOf(value.toString().trim());
            } catch (NumberFormatException e) {
                number = null;
            }
        }
        return new FilterCondition(value, number);
    }

    /**
     * Filters the column by one condition.
     *
     * @return true when the column is filtered
     */
    public boolean applyCondition(FilterCondition condition, byte operator) {
        resetCriteria();
        firstCriteria = new FilterCriteria(operator, condition);
        customFilterSet = true;
        owner.apply();
        return isFiltered();
    }

    /**
     * Filters the column by two conditions.
     *
     * @param and true when a row must meet both, false when one is enough
     * @return true when the column is filtered
     */
    public boolean applyConditions(FilterCondition first, byte firstOperator, boolean and, FilterCondition second,
            byte secondOperator) {
        resetCriteria();
        firstCriteria = new FilterCriteria(firstOperator, first);
        secondCriteria = new FilterCriteria(secondOperator, second);
        andCondition = and;
        customFilterSet = true;
        owner.apply();
        return isFiltered();
    }

    /**
     * Shows only the rows whose cell in this column shows the value.
     *
     * @param value a value of the column, as {@link #getColumnValues()} gives it
     * @return true when the column is filtered
     */
    public boolean applyFilter(Object value) {
        resetCriteria();
        firstCriteria = new FilterCriteria(2, createCondition(value, (byte) 2));
        owner.apply();
        return isFiltered();
    }

    /**
     * Shows only the rows whose cell in this column holds one of the ten largest numbers of the
     * column; with ties, all rows of the tenth value show.
     *
     * @return true when the column is filtered
     */
    public boolean applyTop10() {
        resetCriteria();
        top10 = true;
        owner.apply();
        return isFiltered();
    }

    /** Takes the column's filter away: the rows it hid show again, unless another column hides them. */
    public void clearFilter() {
        resetCriteria();
        owner.apply();
    }

    /** Gets ready to tell for each row whether it meets the filter. */
    void prepare() {
        if (top10) {
            top10Limit = tenthLargest();
        }
    }

    /** @return true when the row meets this column's filter; {@link #prepare()} comes first */
    boolean accepts(int row) {
        Cell cell = owner.getSheet().getCell(row, column);
        Object value = cell.getValue();
        String text = cell.getText() == null ? "" : cell.getText();
        if (top10) {
            return value instanceof Double && (Double) value >= top10Limit;
        }
        if (firstCriteria == null) {
            return true;
        }
        boolean first = firstCriteria.accepts(value, text);
        if (secondCriteria == null) {
            return first;
        }
        boolean second = secondCriteria.accepts(value, text);
        return andCondition ? first && second : first || second;
    }

    /** @return the tenth largest number of the column, or the smallest when it has fewer */
    private double tenthLargest() {
        List<Double> numbers = new ArrayList<Double>();
        CellBounds range = owner.getRange();
        for (int row = range.getFirstRow() + 1; row <= range.getLastRow(); row++) {
            Object value = owner.getSheet().getCell(row, column).getValue();
            if (value instanceof Double) {
                numbers.add((Double) value);
            }
        }
        numbers.sort(null);
        return numbers.isEmpty() ? Double.POSITIVE_INFINITY : numbers.get(Math.max(0, numbers.size() - 10));
    }
}
