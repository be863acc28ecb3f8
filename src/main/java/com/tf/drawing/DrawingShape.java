package com.tf.drawing;

import com.tf.cvcalc.doc.AnchorRange;
import com.tf.cvcalc.doc.ClientAnchor;

import java.awt.Rectangle;
import java.awt.Shape;

/**
 * A shape placed on a sheet.
 */
public interface DrawingShape {

    /** @return where the shape sits, a com.tf.cvcalc.doc.ClientAnchor */
    Object getAnchor();

    /** @return the cells the shape covers */
    default AnchorRange getCellRegion() {
        return ((ClientAnchor) getAnchor()).getBounds();
    }

    /**
     * @return the outline of the shape over the sheet's grid, in cells: x and y are its first
     *         column and row, and it ends past its last column and row
     */
    default Shape getOutline() {
        AnchorRange cells = getCellRegion();
        return new Rectangle(cells.getFirstColumn(), cells.getFirstRow(), cells.getLastColumn() - cells.getFirstColumn() + 1,
                cells.getLastRow() - cells.getFirstRow() + 1);
    }
}
