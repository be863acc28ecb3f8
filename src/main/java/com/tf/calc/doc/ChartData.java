package com.tf.calc.doc;

import com.tf.cvcalc.doc.ShapeObject;
import com.tf.cvcalc.doc.Sheet;

/**
 * A chart of a sheet, as the view asks about it: whether it is selected.
 */
public class ChartData {

    private final Sheet sheet;

    private final ShapeObject shape;

    /**
     * @param sheet the sheet the chart lies on
     * @param shape the shape that shows the chart
     */
    public ChartData(Sheet sheet, ShapeObject shape) {
        this.sheet = sheet;
        this.shape = shape;
    }

    /** @return whether the chart's shape is the sheet's selected shape */
    public boolean isSelected() {
        return sheet.getSelectedShape() == shape;
    }
}
