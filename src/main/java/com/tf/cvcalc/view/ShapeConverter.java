package com.tf.cvcalc.view;

import com.tf.cvcalc.doc.AnchorRange;
import com.tf.cvcalc.doc.CellBounds;
import com.tf.cvcalc.doc.ClientAnchor;
import com.tf.cvcalc.doc.ShapeObject;
import com.tf.cvcalc.doc.ShapeUtils;
import com.tf.cvcalc.doc.Sheet;
import com.tf.cvcalc.view.chart.ChartView;
import com.tf.drawing.DrawingShape;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;

/**
 * Makes views of the shapes of a sheet. A view paints its shape where it sits, at the zoom,
 * with the top-left corner of the start cell at (0, 0).
 */
public class ShapeConverter {

    private Sheet sheet;

    private int startRow;

    private int startColumn;

    private float zoom = 1f;

    public void setSheet(Sheet sheet) {
        this.sheet = sheet;
    }

    public void setStartRow(int row) {
        startRow = row;
    }

    public void setStartColumn(int column) {
        startColumn = column;
    }

    /** @param percent the zoom in percent, 100 for actual size */
    public void setZoom(int percent) {
        zoom = percent / 100f;
    }

    /** @return the shape of an item of the sheet's shape list */
    public DrawingShape convert(Object item) {
        return (DrawingShape) item;
    }

    /**
     * @param outline an outline over the grid in cells, as {@link DrawingShape#getOutline()} gives
     * @return the cells it covers
     */
    public CellBounds getBounds(Rectangle outline) {
        return new CellBounds(outline.y, outline.x, outline.y + outline.height - 1, outline.x + outline.width - 1);
    }

    /**
     * @param target the sheet to place the cells on, or null for this converter's sheet
     * @return the cells placed on the sheet, kept within its limits
     */
    public ShapeUtils toSheet(Sheet target, CellBounds cells) {
        return new ShapeUtils(cells, target == null ? sheet : target);
    }

    /**
     * @param shape a shape of the sheet, whose anchor is a {@link ClientAnchor}
     * @return the view of the shape; it paints nothing for a shape that is neither a picture nor
     *         a chart
     */
    public ShapeView createView(DrawingShape shape) {
        AnchorRange range = ((ClientAnchor) shape.getAnchor()).getBounds();
        int x1 = ClientAnchor.getWidth(startColumn, range.getFirstColumn(), range.getFirstColumnOffset(), sheet, zoom);
        int y1 = ClientAnchor.getHeight(startRow, range.getFirstRow(), range.getFirstRowOffset(), sheet, zoom);
        int x2 = ClientAnchor.getWidth(startColumn, range.getLastColumn(), range.getLastColumnOffset(), sheet, zoom);
        int y2 = ClientAnchor.getHeight(startRow, range.getLastRow(), range.getLastRowOffset(), sheet, zoom);
        Object model = shape instanceof ShapeObject ? ((ShapeObject) shape).getModel() : null;
        return new ShapeView(new Rectangle(x1, y1, x2 - x1, y2 - y1), model, zoom);
    }

    /**
     * Paints one shape in its rectangle: a picture scaled to fill it, a chart through a
     * {@link ChartView}.
     */
    public static class ShapeView {

        private final Rectangle bounds;

        private final Object model;

        private final float zoom;

        ShapeView(Rectangle bounds, Object model, float zoom) {
            this.bounds = bounds;
            this.model = model;
            this.zoom = zoom;
        }

        /** @return the rectangle the shape fills, relative to the start cell */
        public Rectangle getBounds() {
            return new Rectangle(bounds);
        }

        public void paint(Graphics2D g) {
            if (bounds.width <= 0 || bounds.height <= 0) {
                return;
            }
            if (model instanceof ShapeObject.Picture) {
                Graphics2D ig = (Graphics2D) g.create();
                ig.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
                ig.drawImage(((ShapeObject.Picture) model).getImage(), bounds.x, bounds.y, bounds.width, bounds.height, null);
                ig.dispose();
            } else if (model instanceof ShapeObject.ChartModel) {
                ChartView chart = new ChartView(((ShapeObject.ChartModel) model).getTitle());
                chart.setFont(chart.getFont().deriveFont(chart.getFont().getSize2D() * zoom));
                chart.setSize(bounds.width, bounds.height);
                Graphics2D cg = (Graphics2D) g.create(bounds.x, bounds.y, bounds.width, bounds.height);
                chart.paint(cg);
                cg.dispose();
            }
        }
    }
}
