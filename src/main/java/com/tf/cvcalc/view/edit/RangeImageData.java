/*
 * Renders the selected cells, plus the shapes that overlap them, into one ARGB image at zoom 1.0.
 * The selection's ranges are merged into one bounding area. Each overlapping shape, except those
 * whose model is an autofilter model, widens the painted area. Cells are painted through the book
 * view's shape locator, then the shapes are painted through a ShapeConverter with the same origin.
 * If any shape was included, the image is finally cropped back to the selection's own area.
 */
package com.tf.cvcalc.view.edit;

import com.tf.common.awt.AwtUtil;
import com.tf.cvcalc.doc.AnchorRange;
import com.tf.cvcalc.doc.AutoFilterModel;
import com.tf.cvcalc.doc.CellBounds;
import com.tf.cvcalc.doc.ClientAnchor;
import com.tf.cvcalc.doc.ShapeObject;
import com.tf.cvcalc.doc.Sheet;
import com.tf.cvcalc.view.BookView;
import com.tf.cvcalc.view.ShapeConverter;
import com.tf.cvcalc.view.ShapeLocator;
import com.tf.drawing.DefaultShapeList;
import com.tf.drawing.DrawingShape;
import com.tf.drawing.IShapeList;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

/**
 * 선택된 셀 영역과 그 위에 걸친 쉐이프를 화상으로 만든다.<br>
 */
public class RangeImageData extends ImageClipboardData {

    public RangeImageData(TransferContext params) {
        super(params);
    }

    protected void initialize() {
        BookView bookView = (BookView) params.getProperty(TransferContext.KEY_BOOK_VIEW);
        
        Sheet sheet = (Sheet) params.getProperty(TransferContext.KEY_SHEET);
        CellBounds[] ranges = (CellBounds[]) params.getProperty(TransferContext.KEY_RANGES);
        // The first range is cloned so that union does not change the context's range. An empty
        // range array throws here.
        CellBounds orig = (CellBounds) ranges[0].clone();
        for (int i = 1; i < ranges.length; i++) {
            orig.union(ranges[i]);
        }
        
        IShapeList reqShapes = new DefaultShapeList();
        // The union grows as each shape is accepted, and later shapes are tested against the
        // widened area. A shape that touches only an earlier shape, and not the selection, is
        // still included.
        AnchorRange union = new AnchorRange(orig);
        
	    IShapeList shapes = sheet.getShapes();
	    for (int i = 0; i < shapes.size(); i++) {
	    	DrawingShape shape = shapes.get(i);
	    	AnchorRange bounds = ((ClientAnchor) shape.getAnchor()).getBounds();
	    	if (union.intersects(bounds)) {
	    		if (shape instanceof ShapeObject) {
	    			ShapeObject model = (ShapeObject) shape;
	    			// AutoFilterListBtn + Shape일 경우 뺀다.
	    			if (model.getModel() instanceof AutoFilterModel) {
	    				// A skipped shape neither joins the list nor widens the area.
	    				continue;
	    			}
	    		}
	    		
	    		reqShapes.add(shape);
	    		union = unionRange(union, bounds);
	    	}
	    }
	    
	    ShapeLocator shapeLocator = bookView.getShapeLocator();
        // Measures from the union's first to last full column and row, plus one pixel.
        int width = ClientAnchor.getWidth(union.getFirstColumn(), union.getLastColumn(), AnchorRange.FULL_COLUMN, sheet, 1.0f) + 1;
        int height = ClientAnchor.getHeight(union.getFirstRow(), union.getLastRow(), AnchorRange.FULL_ROW, sheet, 1.0f) + 1;

        // orig의 시작비율과 union시작비율을 알아내 subimage를 얻는다.
        int offsetX = ClientAnchor.getWidth(union.getFirstColumn(), orig.getFirstColumn(), 0, sheet, 1.0f);
        int offsetY = ClientAnchor.getHeight(union.getFirstRow(), orig.getFirstRow(), 0, sheet, 1.0f);

        Dimension screenSize = AwtUtil.getScreenSize();
        // The part from the selection's start is capped at the screen size, so a larger area is
        // cut off at the right and bottom; the shapes' widening to the left and up is kept.
        width = Math.min(width, offsetX + (int) screenSize.getWidth());
        // Worked case: with a screen 1920 pixels wide and offsetX 100, the width is capped at
        // 2020.
        height = Math.min(height, offsetY + (int) screenSize.getHeight());

        Rectangle rect = new Rectangle(0, 0, width, height);
        BufferedImage fullImage = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        Graphics graphics = fullImage.getGraphics();
        try {
            int startRow = union.getFirstRow();
            int startColumn = union.getFirstColumn();
            // Paints cells over the whole image, starting from the union's top-left cell.
            shapeLocator.paint(graphics, rect, startRow, startColumn, 0, 0, width, height, 1.0f);
            
            // Antialiasing is turned on only when shapes are drawn.
            if (reqShapes.size() > 0) {
                Graphics2D g2d = (Graphics2D) graphics;
                g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
         
                // The converter's origin is set to the same start row and column as the cells, so
                // the shapes line up with them.
                ShapeConverter converter = new ShapeConverter();
                converter.setSheet(sheet);
                converter.setStartColumn(startColumn);
                converter.setStartRow(startRow);
                
                for (int i = 0; i < reqShapes.size(); i++) {
                    DrawingShape shape = reqShapes.get(i);
                    converter.createView(shape).paint(g2d);
                }
            }
		} finally {
	        // The graphics are released even if painting throws.
	        graphics.dispose();
		}
		
		if (reqShapes.size() > 0) {
            // 실제 선택된 Range의 넓이
            int realWidth = ClientAnchor.getWidth(orig.getFirstColumn(), orig.getLastColumn(), AnchorRange.FULL_COLUMN, sheet, 1.0f) + 1;
            int realHeight = ClientAnchor.getHeight(orig.getFirstRow(), orig.getLastRow(), AnchorRange.FULL_ROW, sheet, 1.0f) + 1;
            
            // extend보다 자신의 width의 여백을 먼저
            realWidth = Math.min(fullImage.getWidth() - offsetX, realWidth);
            realHeight = Math.min(fullImage.getHeight() - offsetY, realHeight);
            image = fullImage.getSubimage(offsetX, offsetY, realWidth, realHeight);            
        } else {
            // Without shapes the union still covers only the selection, so the whole image is
            // kept.
            image = fullImage;
        }
    }

    /*
     * 두 영역을 모두 포함하는 영역을 만든다.
     */
    private AnchorRange unionRange(AnchorRange r0, AnchorRange r1) {
        // Each bound and each offset is taken by min or max on its own. Rows 2..5 and 4..9 give
        // 2..9, while the offsets come from whichever range has the smaller or larger offset.
        int firstRow = Math.min(r0.getFirstRow(), r1.getFirstRow());
        int firstColumn = Math.min(r0.getFirstColumn(), r1.getFirstColumn());
        int lastRow = Math.max(r0.getLastRow(), r1.getLastRow());
        int lastColumn = Math.max(r0.getLastColumn(), r1.getLastColumn());

        int firstRowOffset = Math.min(r0.getFirstRowOffset(), r1.getFirstRowOffset());
        int firstColumnOffset = Math.min(r0.getFirstColumnOffset(), r1.getFirstColumnOffset());
        int lastRowOffset = Math.max(r0.getLastRowOffset(), r1.getLastRowOffset());
        int lastColumnOffset = Math.max(r0.getLastColumnOffset(), r1.getLastColumnOffset());

        return new AnchorRange(firstRow, firstRowOffset, firstColumn, firstColumnOffset, lastRow, lastRowOffset,
                lastColumn, lastColumnOffset);
    }
}
