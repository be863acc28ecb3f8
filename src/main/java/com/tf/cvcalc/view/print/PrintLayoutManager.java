/*
 * Lays out one printed page as four painters: a corner where title rows meet title columns, a
 * strip of title rows, a strip of title columns, and the page content. setRange points the sheet
 * extent at the page's cell range, shows or hides the title painters from the print title
 * settings, and works out each painter's bounds from margins, scaled row and column sizes and
 * border widths. paint then draws the visible painters in index order. All four painters share one
 * header model, so a start row or column set on one also changes it for the others.
 */
package com.tf.cvcalc.view.print;

import com.tf.common.debug.DebugFlags;
import com.tf.cvcalc.base.format.BorderPainter;
import com.tf.cvcalc.base.format.CellFormat;
import com.tf.cvcalc.doc.Cell;
import com.tf.cvcalc.doc.CellBounds;
import com.tf.cvcalc.doc.PageSettings;
import com.tf.cvcalc.doc.Row;
import com.tf.cvcalc.doc.Sheet;
import com.tf.cvcalc.doc.SheetExtent;
import com.tf.cvcalc.view.HeaderModel;
import com.tf.cvcalc.view.SheetRenderer;

import java.awt.Graphics;

class PrintLayoutManager implements PrintContent {

	/**
	 * Index 0 is the corner, 1 the title rows, 2 the title columns and 3 the content; paint
	 * follows this order, so content is drawn last.
	 */
	private PrintSheetPainter[] panes;
	private PrintPreviewPanel2 owner;
	

	PrintLayoutManager(PrintPreviewPanel2 owner) {
		panes = new PrintSheetPainter[4];
		this.owner = owner;

		Sheet sheet = owner.getSheet();
		HeaderModel headerModel = new HeaderModel();
		headerModel.setSheet(sheet);
		
		for (int i = 0; i < this.panes.length; i++) {
			// Each painter gets its own renderer for the owner's view but all share headerModel,
			// so start rows and columns set through one painter are what the model holds for all
			// of them.
			SheetRenderer renderer = new SheetRenderer(owner.view);
			panes[i] = new PrintSheetPainter(owner, renderer, headerModel); 
		}
	}

	private void printDebugSizes(Sheet sheet, double displayZoom, float paperZoom, CellBounds param) {
		int width = (int)(sheet.getRowsHeight(param.getFirstRow(), param.getLastRow()+1, paperZoom)*displayZoom);
		System.out.println(width);
		width = sheet.getRowsHeight(param.getFirstRow(), param.getLastRow()+1, (float)(paperZoom*displayZoom));
		System.out.println(width);
	}
	
	public void setRange(CellBounds pageRange){
		Sheet sheet = owner.getSheet();
		PageSettings ps = sheet.getPageSettings();
		SheetExtent extent = sheet.getExtent();
		// The extent is moved to the page's first row and column and sized to its last ones before
		// anything is measured.
		extent.setStartRow(pageRange.getFirstRow());
		extent.setStartColumn(pageRange.getFirstColumn());
		extent.setRange(pageRange.getLastRow(), pageRange.getLastColumn());
		extent.update();
		
		CellBounds printTitleRowRange = ps.getPrintTitleRows();
		CellBounds printTitleColRange = ps.getPrintTitleColumns();
		// Both calls set panes[0] visibility and the column call runs second, so the corner is
		// shown exactly when print title columns are set.
		updateRowTitles(pageRange, printTitleRowRange);
		updateColTitles(pageRange, printTitleColRange);
		
		// Scale is a percentage, so 75 becomes 0.75; with a display zoom of 2.0 the paper zoom is
		// 1.5, the factor used for every sheet measure below.
		float pageScale = ps.getScale() / (float)100;
		double displayZoom = owner.getZoom();
		float paperZoom = (float)(pageScale * displayZoom);
	
		// The width adds the widest left-border line style of the last column over the page's
		// rows, counted only when it exceeds 1; the height does the same with the last row's
		// bottom borders.
		int wholeContWidth = sheet.getColumnsWidth(pageRange.getFirstColumn(), pageRange.getLastColumn() + 1, paperZoom) 
				+ maxLeftBorderStyle(sheet, pageRange.getFirstRow(), pageRange.getLastRow(), pageRange.getLastColumn());
		int wholeContHeight = sheet.getRowsHeight(pageRange.getFirstRow(), pageRange.getLastRow() + 1, paperZoom) 
				+ maxBottomBorderStyle(sheet, pageRange.getFirstColumn(), pageRange.getLastColumn(), pageRange.getLastRow());
		
		// Receives wholeContWidth and, as measureTitleRowHeight shows, returns it unchanged, so
		// the widths below subtract the whole content width.
		int titleRowHeight = measureTitleRowHeight(pageRange, sheet, paperZoom, wholeContWidth);
		int paperLeftMargin = 0;
		// Margins scale by display zoom only, not by the page scale.
		paperLeftMargin = (int)(extent.getLeftMargin() * displayZoom);

		int paperTopMargin = 0;
		
		paperTopMargin = (int)(extent.getTopMargin() * displayZoom);

		// Each title span is 0 unless the page starts past its titles.
		int titleColumnsWidth = measureColTitleSpan(sheet, printTitleColRange, pageRange, paperZoom);
		int titleRowsHeight = measureRowTitleSpan(sheet, printTitleRowRange, pageRange, paperZoom);		
		// computeHeaderSize caps the page's own span at the extent's available size, and the title
		// span is added on top.
		int contWidth = computeHeaderSize(false, extent, pageRange, sheet, paperZoom) + titleColumnsWidth;
		int contHeight = computeHeaderSize(true, extent, pageRange, sheet, paperZoom) + titleRowsHeight;
		// The content and title-columns painters start below the title rows and to the right of
		// the title columns.
		int contTopMargin = paperTopMargin + titleRowsHeight;
		int contLeftMargin = paperLeftMargin + titleColumnsWidth ;
		
		
		// Subtracting the content size leaves the title size, e.g. a 500 wide page span returned
		// in full plus 60 of title columns gives 560 − 500 = 60 for the corner and title-columns
		// width, with no thick border.
		panes[0].setBounds(paperLeftMargin, paperTopMargin, contWidth - titleRowHeight, contHeight - wholeContHeight);
		panes[1].setBounds(contLeftMargin, paperTopMargin, titleRowHeight, contHeight - wholeContHeight);
		panes[2].setBounds(paperLeftMargin, contTopMargin, contWidth - titleRowHeight, wholeContHeight);
		panes[3].setBounds(contLeftMargin, contTopMargin, titleRowHeight, wholeContHeight);
		
		// Set last, so the shared header model ends up holding the content painter's start row and
		// column.
		panes[3].setRowStart(pageRange.getFirstRow());
		panes[3].setColStart(pageRange.getFirstColumn());
	}
	
	/**
	 * Returns the largest left-border line style value of one column over the given rows, or 0
	 * when none exceeds 1, so thin lines add nothing to the width; maxBottomBorderStyle does the
	 * same along a row.
	 */
	private int maxLeftBorderStyle(Sheet sheet, int row, int y2, int col){
		int width = 0;
		int temp = 0;
		for(int y = row; y <= y2; y++){
			CellFormat tbFormat = sheet.getCellFormat(y, col);
			byte borderPattern = tbFormat.getLeftBorder();
			
			temp = (int)BorderPainter.getLineStyle(borderPattern);	
			width = Math.max(temp, width);
		}
		if(width > 1){
			return width;
		}else{
			return 0;
		}
	}
	
	private int maxBottomBorderStyle(Sheet sheet, int col, int x2, int row){
		int height = 0;
		int temp = 0;
		for(int x = col; x <= x2; x++){
			CellFormat tbFormat = sheet.getCellFormat(row, x);
			byte borderPattern = tbFormat.getBottomBorder();
			
			temp = (int)BorderPainter.getLineStyle(borderPattern);			
			height = Math.max(temp, height);
		}	
		if(height > 1){
			return height;
		}else{
			return 0;
		}	
		
	}

	/**
	 * Title columns repeat their own first column in the corner and title-columns painters, and
	 * the title-columns painter follows the page's rows.
	 */
	private void updateColTitles(CellBounds param, CellBounds printTitleColRange){
		if(printTitleColRange != null ){
			panes[0].setVisible(true);
			panes[2].setVisible(true);
			panes[0].setColStart(printTitleColRange.getFirstColumn());
			panes[2].setColStart(printTitleColRange.getFirstColumn());
			panes[2].setRowStart(param.getFirstRow());
		}else{
			panes[0].setVisible(false);
			panes[2].setVisible(false);
		}
	}

	/**
	 * Title rows repeat their own first row in the corner and title-rows painter, and the
	 * title-rows painter follows the page's columns.
	 */
	private void updateRowTitles(CellBounds param, CellBounds printTitleRowRange){
		if(printTitleRowRange != null){
			panes[0].setVisible(true);
			panes[1].setVisible(true);
			panes[0].setRowStart(printTitleRowRange.getFirstRow());
			panes[1].setColStart(param.getFirstColumn());
			panes[1].setRowStart(printTitleRowRange.getFirstRow());		
		}else{
			panes[0].setVisible(false);
			panes[1].setVisible(false);
		}

	}

	/**
	 * Sums sizes from the first index through one past the last, recording the sum before each
	 * step. The result is the page's span when adding the next column or row still fits within
	 * maxSize; otherwise it is maxSize.
	 */
	private int computeHeaderSize(boolean rowHeader, SheetExtent extent, CellBounds param,
			Sheet sheet, float zoom) {
		int maxSize = rowHeader? extent.getAvailableHeight() : extent.getAvailableWidth();
		int curSize = 0;
		int from = rowHeader? param.getFirstRow() : param.getFirstColumn();
		int to = rowHeader? param.getLastRow() : param.getLastColumn();
		int returnSize = 0;

		for(int i= from; Math.floor(curSize) <= maxSize
				&& i <= to + 1; i++) {
			returnSize = curSize;
			curSize += rowHeader? sheet.getScaledRowHeight(i, zoom) : sheet.getScaledColumnWidth(i, zoom);
			if(curSize > maxSize) {
				returnSize = maxSize;
			}
		}
		return returnSize;
	}

	private int measureRowTitleSpan(Sheet sheet, CellBounds printTitleRowRange,
			CellBounds param, float paperZoom) {
		if(printTitleRowRange !=null && param.getFirstRow() > printTitleRowRange.getLastRow()){
			int width = 0;
			// The end row is exclusive, hence +1 to include the last title row; the column version
			// below does the same.
			width = sheet.getRowsHeight(printTitleRowRange.getFirstRow(), printTitleRowRange.getLastRow()+1, paperZoom);
			return width;
		}else {
			return 0;
		}
	}

	private int measureColTitleSpan(Sheet sheet, CellBounds printTitleColRange,
			CellBounds param, float paperZoom) {
		int height = 0;
		if(printTitleColRange !=null && param.getFirstColumn() > printTitleColRange.getLastColumn()){
			height = sheet.getColumnsWidth(printTitleColRange.getFirstColumn(), printTitleColRange.getLastColumn()+1, paperZoom);
			return height;
		}else {
			return 0;
		}
	}
	
	/**
	 * Starts at maxWidth and only raises it to the plain column span when a row's cell in the last
	 * column is empty or blank. That span leaves out the border term and so is never larger, which
	 * leaves maxWidth as the result.
	 */
	private int measureTitleRowHeight(CellBounds param, Sheet sheet, float paperZoom,int maxWidth) {
		int width = maxWidth;
		Cell cell;
		String text;

		for (int i = param.getFirstRow(); i <= param.getLastRow(); i++) {
			Row row = sheet.getRow(i);

			if (row != null) {
				cell = row.getCell(param.getLastColumn());

				text = cell.getText();

				if ((text != null && text.equals("")) || cell.isBlank()) {
					int cellWidth = sheet.getColumnsWidth(param.getFirstColumn(), param.getLastColumn()+1, paperZoom);

					if (width < cellWidth)
						width = cellWidth;
				}
			}
		}
		return width;
	}


	
	// implements PrintContent
	public void paint(Graphics g) {
		// A hidden painter is skipped entirely, keeping its earlier bounds without drawing them.
		for (int i = 0; i < panes.length; i++){
			if (panes[i].isVisible()) {
				if (DebugFlags.DEBUG) {
					if (i == 0) {
						System.out.println("#Title corner painting.. ");
					} else if (i == 1) {
						System.out.println("#Paint Row title painting..");
					} else if (i == 2) {
						System.out.println("#Paint Col title painting..");
					} else {
						System.out.println("#Paint Content painting..");
					}
				}
				panes[i].paint(g);
			}
		}

	}

}
