package com.tf.cvcalc.doc;

import com.tf.drawing.IShapeList;

/**
 * A shape's cells placed on a sheet; also measures how far the shapes of a sheet reach.
 */
public class ShapeUtils {

    private final ShapeBounds bounds;

    /**
     * @param cells the cells a shape covers
     * @param sheet the sheet it is placed on, whose limits it is kept within
     */
    public ShapeUtils(CellBounds cells, Sheet sheet) {
        bounds = new ShapeBounds(Math.min(cells.getLastRow(), Sheet.MAX_ROWS - 1),
                Math.min(cells.getLastColumn(), Sheet.MAX_COLUMNS - 1));
    }

    /** @return the last row and column the shape covers */
    public ShapeBounds getBounds() {
        return bounds;
    }

    /**
     * @return the last row and the last column that the shapes cover, -1 and -1 for none
     */
    public static int[] computeExtent(IShapeList shapes, Sheet sheet) {
        int[] extent = {-1, -1};
        for (int i = 0; i < shapes.size(); i++) {
            AnchorRange cells = shapes.get(i).getCellRegion();
            if (cells != null) {
                extent[0] = Math.max(extent[0], Math.min(cells.getLastRow(), Sheet.MAX_ROWS - 1));
                extent[1] = Math.max(extent[1], Math.min(cells.getLastColumn(), Sheet.MAX_COLUMNS - 1));
            }
        }
        return extent;
    }
}
