package com.tf.cvcalc.view;

import com.tf.cvcalc.doc.AnchorRange;
import com.tf.cvcalc.doc.CellBounds;
import com.tf.cvcalc.doc.Sheet;

import java.awt.Rectangle;

/**
 * Where the cells of a printed pane lie: its sheet, its first row and column and its zoom. It
 * tells which cells lie under a rectangle of the pane and makes the views of the shapes that
 * print on it.
 */
public class HeaderModel extends ShapeConverter {

    private Sheet sheet;

    private int startRow;

    private int startColumn;

    private float zoom = 1f;

    public void setSheet(Sheet sheet) {
        super.setSheet(sheet);
        this.sheet = sheet;
    }

    public void setStartRow(int row) {
        super.setStartRow(row);
        startRow = row;
    }

    public void setStartColumn(int column) {
        super.setStartColumn(column);
        startColumn = column;
    }

    /** @param percent the zoom in percent, 100 for actual size */
    public void setZoom(int percent) {
        super.setZoom(percent);
        zoom = percent / 100f;
    }

    /**
     * @param clip a rectangle of the pane, whose (0, 0) is the top-left corner of the first cell
     * @return the cells under it: x and y the first column and row, width and height how many
     */
    public Rectangle getCellRange(Rectangle clip) {
        int firstColumn = indexAt(clip.x, false);
        int firstRow = indexAt(clip.y, true);
        int lastColumn = indexAt(clip.x + Math.max(0, clip.width - 1), false);
        int lastRow = indexAt(clip.y + Math.max(0, clip.height - 1), true);
        return new Rectangle(firstColumn, firstRow, lastColumn - firstColumn + 1, lastRow - firstRow + 1);
    }

    /** @return the row (or column) at the distance from the start, or the last one */
    private int indexAt(int offset, boolean rows) {
        int index = rows ? startRow : startColumn;
        int max = rows ? Sheet.MAX_ROWS : Sheet.MAX_COLUMNS;
        for (int pos = 0; index < max - 1; index++) {
            pos += rows ? sheet.getScaledRowHeight(index, zoom) : sheet.getScaledColumnWidth(index, zoom);
            if (offset < pos) {
                break;
            }
        }
        return index;
    }

    /** @return the cells of a range that {@link #getCellRange(Rectangle)} gave, whole */
    public AnchorRange toCellRegion(Rectangle cells) {
        return new AnchorRange(new CellBounds(cells.y, cells.x, cells.y + cells.height - 1, cells.x + cells.width - 1));
    }

    /** @return what makes the views of the shapes: this, placed as the pane is */
    public ShapeConverter getShapeUIFactory() {
        return this;
    }
}
