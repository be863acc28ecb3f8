/*
 * Draws one rectangular area of a print preview page, starting at a given sheet row and column.
 * paint shifts the graphics origin to the area's corner and has the sheet renderer draw cells and
 * gridlines. It then draws shapes and, when print titles are set and the area starts past them,
 * the border lines that separate titles from content. Back in page coordinates it clips to the
 * whole preview and draws the left border of the area's first column and the top border of its
 * first row. The start row and column are also pushed into a header model shared with the other
 * painters of the page.
 */
package com.tf.cvcalc.view.print;

import com.tf.common.debug.DebugFlags;
import com.tf.cvcalc.base.format.BorderPainter;
import com.tf.cvcalc.base.format.CellFormat;
import com.tf.cvcalc.base.format.ColorTable;
import com.tf.cvcalc.doc.AnchorRange;
import com.tf.cvcalc.doc.AutoFilterModel;
import com.tf.cvcalc.doc.CellBounds;
import com.tf.cvcalc.doc.ShapeHost;
import com.tf.cvcalc.doc.ShapeObject;
import com.tf.cvcalc.doc.Sheet;
import com.tf.cvcalc.view.ActiveFrame;
import com.tf.cvcalc.view.HeaderModel;
import com.tf.cvcalc.view.SheetRenderer;
import com.tf.cvcalc.view.chart.ChartView;
import com.tf.drawing.DrawingShape;
import com.tf.drawing.IShapeList;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;

/// Paints one pane of a printed page
class PrintSheetPainter{

    private PrintPreviewPanel2 preview;
    private SheetRenderer renderer;
    private HeaderModel headerModel;
    private int rowStart = 0;
    private int colStart = 0;
    /**
     * Position is in preview coordinates; width and height limit how far the renderer and the
     * border loops go.
     */
    Rectangle bounds = new Rectangle();
    private boolean visible = true;
    /**
     * Used only for the debug outline; when null, no outline is drawn.
     */
    private Color background;

    PrintSheetPainter(PrintPreviewPanel2 preview, SheetRenderer renderer, HeaderModel headerModel) {
        this.preview = preview;
        this.headerModel = headerModel;
        this.renderer = renderer;
    }

    /**
     * Also moves the shared header model, whose start row and column place shapes in paintShapes.
     */
    void setRowStart(int rowStart){
        this.rowStart = rowStart;
        headerModel.setStartRow(rowStart);
    }

    void setColStart(int colStart){
        this.colStart = colStart;
        headerModel.setStartColumn(colStart);
    }

    void setBounds(int x, int y, int width, int height){
        bounds.setBounds(x, y, width, height);
    }

    Rectangle getBounds(){
        return bounds;
    }

	/**
	 * paints cellrange using cellRenderer
	 */
	void paint(Graphics g) {

		Sheet activeSheet = preview.getSheet();

		// Everything up to the matching translate back is drawn relative to the area's top-left
		// corner.
		g.translate(bounds.x, bounds.y);

		// Both values are the preview zoom times the page scale, since getDisplayZoom returns
		// getScaledZoom.
		double printerResolution = getScaledZoom();
		double zoomApplied = getDisplayZoom();

		// Cells are drawn from the area's start row and column into a box one pixel wider and
		// taller than the area; gridlines follow the page's print-gridlines setting.
		renderer.paint(g, activeSheet, preview.getBounds(), rowStart, colStart, 0,
				0, bounds.width + 1, bounds.height + 1,
				(float) printerResolution, activeSheet.getPageSettings().isPrintGridlines(),
				false, preview.getZoom(), zoomApplied);

		// When the sheet has shapes, paintShapes narrows the clip to the area and leaves it set,
		// so the title border lines drawn next are clipped to the area too.
		paintShapes(g);
		paintColumnGrid(g);
		paintRowGrid(g);

		if(DebugFlags.DEBUG) {
			paintBorder(g, getBounds());
		}

		// Undoes the translate and widens the clip to the whole preview, so the left and top
		// borders, drawn in page coordinates, can land on the area's outer edges.
		g.translate(-bounds.x, -bounds.y);
		g.setClip(0, 0,  preview.getBounds().width, preview.getBounds().height);
		paintLeftBorders(g, (int)bounds.getX(), (int)bounds.getY());
		paintTopBorders(g,  (int)bounds.getX(), (int)bounds.getY());
	}

	private void paintBorder(Graphics g, Rectangle clientBds) {

		if (background != null) {
			g.setColor(background);
			g.drawRect(0, 0, (int) clientBds.getWidth(), (int) clientBds.getHeight());
		}
	}

	private double getScaledZoom() {
		return preview.getZoom() * preview.getPageScale();
	}

	private double getDisplayZoom() {
		return getScaledZoom();
	}

    /**
     * Maps the area's clip to a cell range through the header model at the current zoom, then
     * draws each shape whose cell region overlaps that range.
     */
    private void paintShapes(Graphics g) {

        IShapeList list = preview.getSheet().getShapes();
        int size = list.size();

        if ( size < 1) {
            return;
        }
        // The header model takes an integer percent, so 0.8 becomes 80 and fractions of a percent
        // are dropped.
        int scale = (int)(getScaledZoom() *100);
        headerModel.setZoom( scale);
        g.setClip(0,0, bounds.width,bounds.height);

        Rectangle clipRect = g.getClipBounds();


        Rectangle cellRange = headerModel.getCellRange(clipRect);

        AnchorRange range = (AnchorRange) headerModel.toCellRegion(cellRange);
        for (int i = 0; i < size; i++) {
            DrawingShape toDraw = list.get(i);


		// painting stops at the first auto-filter box
	    if(toDraw instanceof ShapeObject && ((ShapeObject)toDraw).getModel() instanceof AutoFilterModel){
			return; 
	    }

            // A shape outside the area is skipped; only when it is the active frame's shape and
            // its model is a chart host is its chart view moved.
            if (!range.intersects( (AnchorRange) toDraw.getCellRegion())) {
            	ActiveFrame curFrame = ActiveFrame.current;
        	if(curFrame != null && curFrame.getShape() == toDraw){
            		Object shape = ((ShapeObject)toDraw).getModel();
            		
            		if(shape instanceof ShapeHost){
            		    ShapeHost host = (ShapeHost)shape;
            		    ChartView view = preview.view.getChartViews().getChartView(host);
            		
            		    // moves the frame of an off-pane chart out of sight
            		    if(view.getX() != -500 || view.getY() != -500){
            			view.setLocation(-500,-500);
            		    }
            		}
            	}
                continue;
            }

            // Shapes are painted in area coordinates through a view created by the header model's
            // shape factory.
            headerModel.getShapeUIFactory().createView(toDraw).paint((Graphics2D) g);

        }

	}

    /**
     * Draws the right border of the last title column as a vertical line along the area's left
     * edge, one segment per row. It runs only when title columns are set and the area starts to
     * their right.
     */
    private void paintRowGrid(Graphics g) {

        Sheet tempSheet = preview.getSheet();
        ColorTable colorTbl = preview.view.getBook().getPalette();
        CellBounds printedRange = tempSheet.getPageSettings().getPrintTitleColumns();
        int printSheetOffset = rowStart;

        if (printedRange == null) {
            return;
        }

        if(colStart <= printedRange.getLastColumn()){
            return ;
        }
        int border = printedRange.getLastColumn();

        // grid painting...
        int limit = SheetPrinter.computePrintBounds(preview.view.getCalcContext(), tempSheet, g)[0];
        int yOffset = 0;
        int nodeWidth = 0;


        for(int y = printSheetOffset ; y <= limit && yOffset + nodeWidth <= getBounds().height; y++) {
                CellFormat format = tempSheet.getCellFormat(y, border);
                nodeWidth = tempSheet.getScaledRowHeight(y, (float)getScaledZoom());

                byte borderType = format.getRightBorder();
                Color c = colorTbl.getColor(format.getRightBorderColor());

                byte grPtn = BorderPainter.getLineStyle(borderType);

                byte weight = BorderPainter.getLineWeight(borderType);
                // Line style 1 goes through drawLine with the area bounds, and every other style
                // through drawPatternLine; the other border methods split the same way.
                if( grPtn != 1){
                	BorderPainter.drawPatternLine(g, grPtn, weight, c, 0, yOffset, 0, yOffset + nodeWidth);
                }else{
                	BorderPainter.drawLine(g, weight, grPtn, c, getBounds(), 0, yOffset, 0, yOffset + nodeWidth);
                }
                
                yOffset += nodeWidth;

        }
    }

    /**
     * Draws the bottom border of the last title row as a horizontal line along the area's top
     * edge, one segment per column. It runs only when title rows are set and the area starts below
     * them.
     */
    private void paintColumnGrid(Graphics g) {
        Sheet tempSheet = preview.getSheet();
        ColorTable colorTbl = preview.view.getBook().getPalette();
        CellBounds printedRange = tempSheet.getPageSettings().getPrintTitleRows();
        int printSheetOffset = colStart;

        if (printedRange == null) {
            return;
        }

        if(rowStart <= printedRange.getLastRow()){
            return ;
        }
        int border = printedRange.getLastRow();

        // grid painting...
        int limit = SheetPrinter.computePrintBounds(preview.view.getCalcContext(), tempSheet, g)[1];
        int xOffset = 0;
        int nodeWidth = 0;

        for(int x = printSheetOffset ; x <= limit && xOffset + nodeWidth <= getBounds().width; x++) {
                CellFormat format = tempSheet.getCellFormat(border, x);
                nodeWidth = tempSheet.getColumnsWidth(x, x+1, (float)getScaledZoom());

                byte borderType = format.getBottomBorder();
                Color c = colorTbl.getColor(format.getBottomBorderColor());

                byte grPtn = BorderPainter.getLineStyle(borderType);
                byte weight = BorderPainter.getLineWeight(borderType);

                if( grPtn != 1){
                	BorderPainter.drawPatternLine(g, grPtn, weight, c, xOffset, 0, xOffset + nodeWidth, 0);
                }else{
                	BorderPainter.drawLine(g, weight, grPtn, c, getBounds(), xOffset, 0, xOffset + nodeWidth, 0);
                }
                xOffset += nodeWidth;
        }
    }

    /**
     * Draws the start column's left border down the area's left edge in page coordinates, one
     * segment per row from rowStart. It stops once the area's height is covered or row 65535 is
     * reached.
     */
    private void paintLeftBorders(Graphics g, int xPosition, int yPosition){
        Sheet activeSheet = preview.getSheet();
        ColorTable colorTable = preview.view.getBook().getPalette();
        Rectangle clientBds = getBounds();

        int row = rowStart;
        int maxRows = 65535;
        int rowPosition = yPosition;
        while (row < maxRows && (rowPosition - yPosition < clientBds.height)) {

            int rowHeight = activeSheet.getScaledRowHeight(row, (float)getScaledZoom());
            CellFormat tbFormat = activeSheet.getCellFormat(row, colStart);

            Color borderColor = colorTable.getColor(tbFormat.getLeftBorderColor());

            byte borderPattern = tbFormat.getLeftBorder();
            byte grPtn = BorderPainter.getLineStyle(borderPattern);
            byte weight = BorderPainter.getLineWeight(borderPattern);

            if( grPtn != 1){
            	// Patterned segments run one pixel further down than solid ones.
            	BorderPainter.drawPatternLine(g, grPtn, weight, borderColor, xPosition, rowPosition, xPosition,
            			rowPosition + rowHeight + 1);
            }else{
            	BorderPainter.drawLine(g, weight, grPtn, borderColor, getBounds(), xPosition, rowPosition, xPosition,
            			rowPosition + rowHeight);
            }

            rowPosition += rowHeight;
            row++;
        }
    }

    /**
     * Draws the start row's top border across the area's top edge in page coordinates, one segment
     * per column from colStart. It stops once the area's width is covered or column 255 is
     * reached.
     */
    private void paintTopBorders(Graphics g, int xPosition, int yPosition){
        Sheet activeSheet = preview.getSheet();
        ColorTable colorTable = preview.view.getBook().getPalette();
        Rectangle clientBds = getBounds();
        int col = colStart;
        int maxCols = 255;
        int colPosition = xPosition;


        while (col < maxCols &&(colPosition - xPosition) < clientBds.width) {
            int colWidth = activeSheet.getColumnsWidth(col, col + 1, (float)getScaledZoom());
            CellFormat tbFormat = activeSheet.getCellFormat(rowStart, col);

            Color borderColor = colorTable.getColor(tbFormat.getTopBorderColor());

            byte borderPattern = tbFormat.getTopBorder();

            byte grPtn = BorderPainter.getLineStyle(borderPattern);
            byte weight = BorderPainter.getLineWeight(borderPattern);
            if( grPtn != 1){
            	// Patterned segments start one pixel left of the column and end one pixel past it;
            	// solid ones cover the column exactly.
            	BorderPainter.drawPatternLine(g, grPtn, weight, borderColor, colPosition - 1, yPosition, colPosition
            			+ colWidth + 1, yPosition);
            }else{
            	BorderPainter.drawLine(g, weight, grPtn, borderColor, getBounds(), colPosition, yPosition, colPosition
            			+ colWidth, yPosition);
            }

            colPosition += colWidth;
            col++;
        }
    }

	/**
	 * @param background the colour of the debug outline
	 */
	public void setBackground(Color background) {
		this.background = background;
	}

	/**
	 * paint does not check this flag; PrintLayoutManager reads it to decide which painters to
	 * draw.
	 */
	public void setVisible(boolean b) {
		this.visible = b;
	}

	public boolean isVisible() {
		return visible;
	}

}
