package com.tf.cvcalc.view;

import com.tf.cvcalc.doc.AnchorRange;
import com.tf.cvcalc.doc.ClientAnchor;
import com.tf.cvcalc.doc.Sheet;
import com.tf.drawing.DrawingShape;
import com.tf.drawing.IShapeList;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;

/**
 * Places the shapes of the sheet a book view shows, and paints them.
 */
public class ShapeLocator {

    private final BookView view;

    public ShapeLocator(BookView view) {
        this.view = view;
    }

    /**
     * Paints the shapes of the view's sheet over the cells from (rowStart, colStart), which lie
     * at (x, y) of the graphics, in an area w by h, at the zoom. Only shapes that reach into
     * the area are painted, and nothing is painted outside the area or the clip.
     */
    public void paint(Graphics g, Rectangle clip, int rowStart, int colStart, int x, int y, int w, int h, float zoom) {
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
