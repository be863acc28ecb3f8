package com.tf.cvcalc.doc;

import com.tf.calc.doc.ChartData;
import com.tf.cvcalc.base.format.CellFormat;
import com.tf.drawing.DefaultShapeList;
import com.tf.drawing.DrawingShape;
import com.tf.drawing.IShapeList;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * A sheet of a workbook: its cells, column widths and row heights, and how it is viewed.
 * Widths and heights are in pixels at 100 % zoom. A change of the zoom is told to the
 * listeners as the property "zoom".
 */
public class Sheet {

    /** Rows of a sheet. */
    public static final int MAX_ROWS = 65536;

    /** Columns of a sheet. */
    public static final int MAX_COLUMNS = 256;

    /** The deepest outline level of a row or column. */
    public static final int MAX_OUTLINE_LEVEL = 7;

    private String name;

    private boolean hidden;

    private float zoom = 1f;

    private final PropertyChangeSupport changes = new PropertyChangeSupport(this);

    private int frozenRows;

    private int frozenColumns;

    private int frozenTop;

    private int frozenLeft;

    private int topRow;

    private int leftColumn;

    private CellRange selection;

    private boolean protectedSheet;

    private boolean showFormulas;

    private ShapeObject selectedShape;

    private final SheetSettings settings = new SheetSettings();

    private final Map<Integer, Cell> cells = new HashMap<Integer, Cell>();

    private int lastRow = -1;

    private int lastColumn = -1;

    private int defaultColumnWidth = 64;

    private int defaultRowHeight = 20;

    private final Map<Integer, Integer> columnWidths = new HashMap<Integer, Integer>();

    private final Map<Integer, Integer> rowHeights = new HashMap<Integer, Integer>();

    private final Set<Integer> hiddenRows = new HashSet<Integer>();

    private final Set<Integer> hiddenColumns = new HashSet<Integer>();

    /** The outline level of each row, 0 where it is not grouped. */
    private final byte[] rowOutlineLevels = new byte[MAX_ROWS];

    /** The outline level of each column, 0 where it is not grouped. */
    private final byte[] columnOutlineLevels = new byte[MAX_COLUMNS];

    private final IShapeList shapes = new DefaultShapeList();

    private final MergedCells mergedCells = new MergedCells();

    private final CellFormat defaultFormat = new CellFormat();

    private boolean displayGridlines = true;

    private Workbook workbook;

    public Sheet(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    /** @return the zoom factor, 1 for 100 % */
    public float getZoom() {
        return zoom;
    }

    public void setZoom(float zoom) {
        float old = this.zoom;
        this.zoom = zoom;
        changes.firePropertyChange("zoom", old, zoom);
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        changes.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        changes.removePropertyChangeListener(listener);
    }

    /** @return true when rows or columns are frozen */
    public boolean hasFrozenPanes() {
        return frozenRows > 0 || frozenColumns > 0;
    }

    /** @return the number of rows frozen at the top */
    public int getFrozenRows() {
        return frozenRows;
    }

    /** @return the number of columns frozen at the left */
    public int getFrozenColumns() {
        return frozenColumns;
    }

    /** @return the first row of the frozen rows */
    public int getFrozenTop() {
        return frozenTop;
    }

    /** @return the first column of the frozen columns */
    public int getFrozenLeft() {
        return frozenLeft;
    }

    /**
     * Freezes the rows from top up to (not including) rows and the columns from left up to
     * columns; none where the two are equal, and 0, 0, 0, 0 unfreeze.
     */
    public void setFrozenPanes(int top, int left, int rows, int columns) {
        frozenTop = rows > top ? top : 0;
        frozenLeft = columns > left ? left : 0;
        frozenRows = rows > top ? rows : 0;
        frozenColumns = columns > left ? columns : 0;
    }

    /** @return the first row shown, below any frozen rows */
    public int getTopRow() {
        return topRow;
    }

    /** @return the first column shown, right of any frozen columns */
    public int getLeftColumn() {
        return leftColumn;
    }

    public void setTopLeft(int row, int col) {
        topRow = row;
        leftColumn = col;
    }

    /** @return 2 while a shape is selected, 0 while cells are */
    public int getSelectionType() {
        return selectedShape == null ? 0 : 2;
    }

    /** @return the selected shape, or null while cells are selected */
    public ShapeObject getSelectedShape() {
        return selectedShape;
    }

    /** Selects the shape, or the cells again for null. */
    public void setSelectedShape(ShapeObject shape) {
        selectedShape = shape;
    }

    /** @return the selected shapes: the selected shape, or none */
    public IShapeList getSelectedShapes() {
        IShapeList selected = new DefaultShapeList();
        if (selectedShape != null) {
            selected.add(selectedShape);
        }
        return selected;
    }

    /** @return what finds the charts of the sheet's shapes */
    public ChartHandler getChartHandler() {
        return new ChartHandler();
    }

    /** @return the chart of the selected shape, or null while no chart is selected */
    public ChartData getChartData() {
        ShapeObject shape = selectedShape;
        return shape != null && getChartHandler().getChart(shape) != null ? new ChartData(this, shape) : null;
    }

    /** Finds the chart that a shape shows. */
    public static class ChartHandler {

        /** @return the chart of the shape, or null when it shows none */
        public ShapeObject.ChartModel getChart(DrawingShape shape) {
            Object model = shape instanceof ShapeObject ? ((ShapeObject) shape).getModel() : null;
            return model instanceof ShapeObject.ChartModel ? (ShapeObject.ChartModel) model : null;
        }
    }

    /** The sheet's autofilter, or null. */
    private AutoFilter autoFilter;

    /** @return the sheet's autofilter: its range and the filter of each column; null without one */
    public AutoFilter getAutoFilter() {
        return autoFilter;
    }

    /** Puts an autofilter on the range, whose first row holds the headers; null takes it away. */
    public void setAutoFilterRange(CellBounds range) {
        autoFilter = range == null ? null : new AutoFilter(this, range);
    }

    /** @return how the sheet moves its active cell */
    public SheetSettings getSheetSettings() {
        return settings;
    }

    /** @return true when the sheet is protected: its locked cells cannot change */
    public boolean isProtected() {
        return protectedSheet;
    }

    public void setProtected(boolean protectedSheet) {
        this.protectedSheet = protectedSheet;
    }

    /** @return the selection, at first the cell A1 */
    public CellRange getSelectionRange() {
        if (selection == null) {
            selection = new CellRange(getWorkbook() == null ? 0 : getWorkbook().indexOf(this));
            selection.addCell(0, 0);
        }
        return selection;
    }

    public void setSelectionRange(CellRange selection) {
        this.selection = selection;
    }

    public int getActiveRow() {
        return getSelectionRange().getActiveRow();
    }

    public int getActiveCol() {
        return getSelectionRange().getActiveColumn();
    }

    /** Makes the cell the selection. */
    public void setActiveCell(int row, int col) {
        getSelectionRange().setCell(row, col);
    }

    /** @return the cell; a blank one, which the sheet does not keep, where it has none */
    public Cell getCell(int row, int col) {
        Cell cell = cells.get(row * MAX_COLUMNS + col);
        if (cell == null) {
            cell = new Cell(null, null);
        }
        cell.setBounds(getMergedCells().find(row, col));
        return cell;
    }

    /** @return true when the sheet keeps a cell there */
    public boolean hasCell(int row, int col) {
        return cells.containsKey(row * MAX_COLUMNS + col);
    }

    public void removeCell(int row, int col) {
        cells.remove(row * MAX_COLUMNS + col);
    }

    /** @return the merged area that holds the cell, or null */
    public CellBounds getBounds(int row, int col) {
        return getMergedCells().find(row, col);
    }

    /** @return true while formulas show in place of their results */
    public boolean isShowFormulas() {
        return showFormulas;
    }

    public void setShowFormulas(boolean showFormulas) {
        this.showFormulas = showFormulas;
    }

    /** @return what the cell shows: its text, or its formula while formulas show */
    public String getDisplayText(Cell cell) {
        return showFormulas && cell.getFormula() != null ? cell.getFormula() : cell.getText();
    }

    public void setCell(int row, int col, Cell cell) {
        cells.put(row * MAX_COLUMNS + col, cell);
        lastRow = Math.max(lastRow, row);
        lastColumn = Math.max(lastColumn, col);
    }

    /** @return the cell's format, or the default format where the cell has none */
    public CellFormat getCellFormat(int row, int col) {
        Cell cell = cells.get(row * MAX_COLUMNS + col);
        return cell == null || cell.getFormat() == null ? defaultFormat : cell.getFormat();
    }

    /** @return the text shown in the cell, "" for none */
    public String getCellText(int row, int col) {
        Cell cell = getCell(row, col);
        return cell.getText() == null ? "" : getDisplayText(cell);
    }

    /** @return the last row that holds a cell, -1 for none */
    public int getLastRow() {
        return lastRow;
    }

    /** @return the last column that holds a cell, -1 for none */
    public int getLastColumn() {
        return lastColumn;
    }

    public int getColumnWidth(int col) {
        Integer width = columnWidths.get(col);
        return width == null ? defaultColumnWidth : width;
    }

    public void setColumnWidth(int col, int width) {
        columnWidths.put(col, width);
    }

    public int getRowHeight(int row) {
        Integer height = rowHeights.get(row);
        return height == null ? defaultRowHeight : height;
    }

    public void setRowHeight(int row, int height) {
        rowHeights.put(row, height);
    }

    public boolean isRowHidden(int row) {
        return hiddenRows.contains(row);
    }

    public void setRowHidden(int row, boolean hidden) {
        if (hidden) {
            hiddenRows.add(row);
        } else {
            hiddenRows.remove(row);
        }
    }

    public boolean isColumnHidden(int col) {
        return hiddenColumns.contains(col);
    }

    public void setColumnHidden(int col, boolean hidden) {
        if (hidden) {
            hiddenColumns.add(col);
        } else {
            hiddenColumns.remove(col);
        }
    }

    /** @return how many groups the row is in, 0 for none */
    public int getRowOutlineLevel(int row) {
        return rowOutlineLevels[row];
    }

    /** Sets how many groups the row is in, kept from 0 to {@link #MAX_OUTLINE_LEVEL}. */
    public void setRowOutlineLevel(int row, int level) {
        rowOutlineLevels[row] = (byte) Math.max(0, Math.min(level, MAX_OUTLINE_LEVEL));
    }

    /** @return how many groups the column is in, 0 for none */
    public int getColumnOutlineLevel(int col) {
        return columnOutlineLevels[col];
    }

    /** Sets how many groups the column is in, kept from 0 to {@link #MAX_OUTLINE_LEVEL}. */
    public void setColumnOutlineLevel(int col, int level) {
        columnOutlineLevels[col] = (byte) Math.max(0, Math.min(level, MAX_OUTLINE_LEVEL));
    }

    /** @return the height of the row in pixels at the zoom; 0 for a hidden row */
    public int getScaledRowHeight(int row, float zoom) {
        return isRowHidden(row) ? 0 : Math.round(getRowHeight(row) * zoom);
    }

    /** @return the width of the column in pixels at the zoom; 0 for a hidden column */
    public int getScaledColumnWidth(int col, float zoom) {
        return isColumnHidden(col) ? 0 : Math.round(getColumnWidth(col) * zoom);
    }

    /** @return the height at the zoom of the rows from, up to but not including to */
    public int getRowsHeight(int from, int to, float zoom) {
        int height = 0;
        for (int row = Math.max(0, from); row < Math.min(to, MAX_ROWS); row++) {
            height += getScaledRowHeight(row, zoom);
        }
        return height;
    }

    /** @return the width at the zoom of the columns from, up to but not including to */
    public int getColumnsWidth(int from, int to, float zoom) {
        int width = 0;
        for (int col = Math.max(0, from); col < Math.min(to, MAX_COLUMNS); col++) {
            width += getScaledColumnWidth(col, zoom);
        }
        return width;
    }

    private final Map<Integer, Row> rows = new HashMap<Integer, Row>();

    private final ColumnList columns = new ColumnList();

    /** @return the record of the row, or null when the row holds no cell and has no record */
    public Row getRow(int row) {
        Row record = rows.get(row);
        for (int col = 0; record == null && col < MAX_COLUMNS; col++) {
            record = hasCell(row, col) ? createRow(row) : null;
        }
        return record;
    }

    /** @return the record of the row, made when it has none */
    public Row createRow(int row) {
        return rows.computeIfAbsent(row, r -> new Row(this, r));
    }

    /** @return the column records: the columns that a manual page break follows */
    public ColumnList getColumns() {
        return columns;
    }

    /** @return the first row that holds a cell, -1 for none */
    public int getFirstRow() {
        int first = -1;
        for (int key : cells.keySet()) {
            first = first < 0 ? key / MAX_COLUMNS : Math.min(first, key / MAX_COLUMNS);
        }
        return first;
    }

    /** @return the pictures and charts placed on the sheet */
    public IShapeList getShapes() {
        return shapes;
    }

    /** @return 0: a worksheet; the viewer reads no chart sheets, which would be 2 */
    public int getType() {
        return 0;
    }

    /** @return what a chart sheet shows; null, as this is a worksheet */
    public Object getContent() {
        return null;
    }

    /** @return the palette index of the sheet's tab colour; -1, as none is read */
    public int getColorIndex() {
        return -1;
    }

    /** @return 0: the sheet prints its cells; 32 would print no page, which no file sets here */
    public int getFlags() {
        return 0;
    }

    /** @return 0: the sheet prints what it holds; 2 would print it as one empty page */
    public int getPrintType() {
        return 0;
    }

    /** @return the space left and right of a cell's text, in pixels at 100 % */
    public int getCellPadding(int row, int col) {
        return 2;
    }

    /** @return the width that text spread over the column takes: the column less the padding */
    public int measureSpacing(int col, int padding, float zoom) {
        return Math.max(0, getScaledColumnWidth(col, zoom) - Math.round(2 * padding * zoom));
    }

    public void setDefaultColumnWidth(int width) {
        defaultColumnWidth = width;
    }

    public void setDefaultRowHeight(int height) {
        defaultRowHeight = height;
    }

    /** @return the merged areas of the sheet */
    public MergedCells getMergedCells() {
        return mergedCells;
    }

    /** @return true when the gridlines are shown; the default */
    public boolean isDisplayGridlines() {
        return displayGridlines;
    }

    public void setDisplayGridlines(boolean displayGridlines) {
        this.displayGridlines = displayGridlines;
    }

    /** @return the book the sheet was added to, or null */
    public Workbook getWorkbook() {
        return workbook;
    }

    void setWorkbook(Workbook workbook) {
        this.workbook = workbook;
    }

    private PageSettings pageSettings;

    private SheetExtent extent;

    private boolean previewing;

    private boolean initialized;

    /** @return how the sheet prints */
    public PageSettings getPageSettings() {
        if (pageSettings == null) {
            pageSettings = new PageSettings();
        }
        return pageSettings;
    }

    /** @return the part of the sheet laid out on a printed page */
    public SheetExtent getExtent() {
        if (extent == null) {
            extent = new SheetExtent(this);
        }
        return extent;
    }

    /** @return the areas of the print area, or null to print the used part of the sheet */
    public PageItemList getPageItems() {
        return getPageSettings().getPrintArea();
    }

    /** @return the areas of the selection, which print when the selection is printed */
    public PageItemList getPrintItems() {
        PageItemList items = new PageItemList();
        for (CellBounds area : getSelectionRange().getAreas()) {
            items.add(area);
        }
        return items;
    }

    /** @return true when a new manual page break goes below the active cell, false for above */
    public boolean isRowBelow() {
        return getPageSettings().isRowBelow();
    }

    public void setRowBelow(boolean rowBelow) {
        getPageSettings().setRowBelow(rowBelow);
    }

    /** @return true when a new manual page break goes right of the active cell, false for left */
    public boolean isColToRight() {
        return getPageSettings().isColToRight();
    }

    public void setColToRight(boolean colToRight) {
        getPageSettings().setColToRight(colToRight);
    }

    /** @return true once the sheet was shown in the print preview: the grid shows its page breaks */
    public boolean isPreviewing() {
        return previewing;
    }

    public void setPreviewing(boolean previewing) {
        this.previewing = previewing;
    }

    /** @return true once the sheet was laid out for printing */
    public boolean isInitialized() {
        return initialized;
    }

    public void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }

    /**
     * Finds the next cell whose shown text holds the text and makes it the active cell. The
     * search starts after (row, col) and goes left to right and then down (by rows), or top to
     * bottom and then right (by columns); past the end of the sheet it goes on from A1, so
     * (row, col) itself comes last. Empty cells and hidden rows and columns are skipped.
     *
     * @param byRows true to search row by row, false column by column
     * @param searchType what to look in; the find dialog hides that choice and always passes 1,
     *        and only the shown texts are searched, so it is not used
     * @param matchCase true to tell upper from lower case
     * @param entire true when the whole text of the cell must be the text, false when the text
     *        may be a part of it
     * @param text the text to find
     * @param row the row of the cell the search starts after
     * @param col the column of that cell
     * @return true when a cell was found
     */
    public boolean findText(boolean byRows, byte searchType, boolean matchCase, boolean entire,
            String text, int row, int col) {
        int total = MAX_ROWS * MAX_COLUMNS;
        int start = byRows ? row * MAX_COLUMNS + col : col * MAX_ROWS + row;
        // The cells are not kept in search order, so each is placed by its distance after the start.
        int best = total;
        int foundRow = -1;
        int foundCol = -1;
        for (int key : cells.keySet()) {
            int r = key / MAX_COLUMNS;
            int c = key % MAX_COLUMNS;
            int distance = Math.floorMod((byRows ? key : c * MAX_ROWS + r) - start - 1, total);
            String shown = getCellText(r, c);
            if (distance >= best || shown.isEmpty() || isRowHidden(r) || isColumnHidden(c)) {
                continue;
            }
            boolean match;
            if (entire) {
                match = matchCase ? shown.equals(text) : shown.equalsIgnoreCase(text);
            } else if (matchCase) {
                match = shown.contains(text);
            } else {
                match = false;
                for (int i = 0; !match && i + text.length() <= shown.length(); i++) {
                    match = shown.regionMatches(true, i, text, 0, text.length());
                }
            }
            if (match) {
                best = distance;
                foundRow = r;
                foundCol = c;
            }
        }
        if (foundRow < 0) {
            return false;
        }
        setActiveCell(foundRow, foundCol);
        return true;
    }
}
