package com.tf.cvcalc.view;

import com.tf.cvcalc.doc.AnchorRange;
import com.tf.cvcalc.doc.ClientAnchor;
import com.tf.cvcalc.doc.ShapeHost;
import com.tf.cvcalc.doc.ShapeObject;
import com.tf.cvcalc.doc.Sheet;
import com.tf.drawing.DrawingShape;
import com.tf.drawing.IShapeList;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;

/**
 * Places the shapes of the sheet a book view shows, and paints them and the cells under them.
 */
public class ShapeLocator {

    private final BookView view;

    private final SheetRenderer renderer;

    public ShapeLocator(BookView view) {
        this.view = view;
        this.renderer = new SheetRenderer(view);
    }

    /**
     * Paints the cells of the view's sheet from (rowStart, colStart), which lie at (x, y) of the
     * graphics, in an area w by h, at the zoom.
     */
    public void paint(Graphics g, Rectangle clip, int rowStart, int colStart, int x, int y, int w, int h, float zoom) {
        Sheet sheet = view.getSheet();
        renderer.paint(g, sheet, clip, rowStart, colStart, x, y, w, h, zoom, sheet.isDisplayGridlines(), false, zoom, zoom);
    }

    /** @return where the shape that shows the host lies on the sheet at its zoom, from A1 */
    public Rectangle getShapeBounds(ShapeHost host) {
        Sheet sheet = view.getSheet();
        ShapeConverter converter = new ShapeConverter();
        converter.setSheet(sheet);
        converter.setZoom(Math.round(sheet.getZoom() * 100));
        IShapeList shapes = sheet.getShapes();
        for (int i = 0; i < shapes.size(); i++) {
            DrawingShape shape = shapes.get(i);
            if (shape instanceof ShapeObject && ((ShapeObject) shape).getModel() == host) {
                return converter.createView(shape).getBounds();
            }
        }
        return null;
    }

    /** @return the rectangle of the sheet at zoom 1 that the view's rectangle shows */
    public Rectangle toDocumentRect(Rectangle viewRect) {
        float zoom = view.getSheet().getZoom();
        return new Rectangle(Math.round(viewRect.x / zoom), Math.round(viewRect.y / zoom),
                Math.round(viewRect.width / zoom), Math.round(viewRect.height / zoom));
    }

    /** @return the anchor, in cells and offsets, of a rectangle of the sheet at zoom 1 */
    public ClientAnchor toShapeAnchor(Object shape, Rectangle documentRect) {
        Sheet sheet = view.getSheet();
        int[] first = cellAt(sheet, documentRect.x, documentRect.y);
        int[] last = cellAt(sheet, documentRect.x + documentRect.width, documentRect.y + documentRect.height);
        return new ClientAnchor(new AnchorRange(first[0], first[1], first[2], first[3], last[0], last[1], last[2], last[3]));
    }

    /** @return the row, row offset, column and column offset of a point of the sheet at zoom 1 */
    private static int[] cellAt(Sheet sheet, int x, int y) {
        int row = 0;
        while (row < Sheet.MAX_ROWS - 1 && y >= sheet.getScaledRowHeight(row, 1f)) {
            y -= sheet.getScaledRowHeight(row++, 1f);
        }
        int col = 0;
        while (col < Sheet.MAX_COLUMNS - 1 && x >= sheet.getScaledColumnWidth(col, 1f)) {
            x -= sheet.getScaledColumnWidth(col++, 1f);
        }
        int height = Math.max(1, sheet.getScaledRowHeight(row, 1f));
        int width = Math.max(1, sheet.getScaledColumnWidth(col, 1f));
        return new int[] {row, y * AnchorRange.FULL_ROW / height, col, x * AnchorRange.FULL_COLUMN / width};
    }

    /**
     * Paints the shapes of the view's sheet over the cells from (rowStart, colStart), which lie
     * at (x, y) of the graphics, in an area w by h, at the zoom. Only shapes that reach into
     * the area are painted, and nothing is painted outside the area or the clip.
     */
    public void paintShapes(Graphics g, Rectangle clip, int rowStart, int colStart, int x, int y, int w, int h, float zoom) {
        Sheet sheet = view.getSheet();
        if (sheet == null || sheet.getShapes().size() == 0 || w <= 0 || h <= 0) {
            return;
        }
        AnchorRange area = new AnchorRange(rowStart, 0, colStart, 0, lastRow(sheet, rowStart, h, zoom), AnchorRange.FULL_ROW,
                lastColumn(sheet, colStart, w, zoom), AnchorRange.FULL_COLUMN);

        ShapeConverter converter = new ShapeConverter();
        converter.setSheet(sheet);
        converter.setStartRow(rowStart);
        converter.setStartColumn(colStart);
        converter.setZoom(Math.round(zoom * 100));

        Graphics2D g2 = (Graphics2D) g.create();
        try {
            g2.clipRect(x, y, w, h);
            if (clip != null) {
                g2.clipRect(clip.x, clip.y, clip.width, clip.height);
            }
            g2.translate(x, y);
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            IShapeList shapes = sheet.getShapes();
            for (int i = 0; i < shapes.size(); i++) {
                DrawingShape shape = shapes.get(i);
                if (area.intersects(((ClientAnchor) shape.getAnchor()).getBounds())) {
                    converter.createView(shape).paint(g2);
                }
            }
        } finally {
            g2.dispose();
        }
    }

    /** @return the row that holds the bottom pixel of an area h high from rowStart */
    private static int lastRow(Sheet sheet, int rowStart, int h, float zoom) {
        int row = rowStart;
        int bottom = sheet.getScaledRowHeight(row, zoom);
        while (bottom < h && row < Sheet.MAX_ROWS - 1) {
            row++;
            bottom += sheet.getScaledRowHeight(row, zoom);
        }
        return row;
    }

    /** @return the column that holds the right pixel of an area w wide from colStart */
    private static int lastColumn(Sheet sheet, int colStart, int w, float zoom) {
        int col = colStart;
        int right = sheet.getScaledColumnWidth(col, zoom);
        while (right < w && col < Sheet.MAX_COLUMNS - 1) {
            col++;
            right += sheet.getScaledColumnWidth(col, zoom);
        }
        return col;
    }
}
