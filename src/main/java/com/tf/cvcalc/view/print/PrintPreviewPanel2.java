/*
 * Panel that paints one page of the print preview. It white-fills the page, draws the header's and
 * then the footer's left, centre and right text through a shared TextLayout, and finally hands the
 * page body to a PrintContent renderer. That renderer is a chart renderer for chart views and
 * chart sheets, and a PrintLayoutManager for other sheets. Margin pixel values come from the
 * sheet's page settings times the zoom and are recomputed on each zoom change. pageScale, computed
 * from a Graphics context, multiplies the zoom to give the font scale that LineLayout uses. Margin
 * guides and the sheet-coloured border are drawn after the content, in paintBorder.
 */
package com.tf.cvcalc.view.print;

import com.tf.cvcalc.base.util.GraphicsUtil;
import com.tf.cvcalc.base.util.DashedLine;
import com.tf.cvcalc.base.util.UnitConverter;
import com.tf.cvcalc.doc.CellBounds;
import com.tf.cvcalc.doc.HeaderFooter;
import com.tf.cvcalc.doc.PageSettings;
import com.tf.cvcalc.doc.ShapeHost;
import com.tf.cvcalc.doc.Sheet;
import com.tf.cvcalc.doc.Workbook;
import com.tf.cvcalc.view.BookView;
import com.tf.cvcalc.view.chart.ChartView;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;

import javax.swing.JPanel;

public class PrintPreviewPanel2 extends JPanel {
   static final boolean DISABLED = false;
   static final boolean ENABLED = true;
   private TextLayout textLayout = null;
   private PageSettings pageSettings = null;
   private double zoom = 1.0D;
   private Sheet sheet = null;
   private int leftMargin = 0;
   private int rightMargin = 0;
   private int topMargin = 0;
   private int bottomMargin = 0;
   private int headerMargin = 0;
   private int footerMargin = 0;
   private boolean previewMode = false;
   BookView view;
   private double pageScale = 1.0D;
   private boolean drawMargins = false;
   private PrintContent renderer;

   /**
    * When print is a chart view rather than a sheet, the book's active sheet supplies the page
    * settings and header and footer text. pageSettings must be assigned before
    * updateLayoutMetrics, which reads it for the header and footer margins.
    */
   public PrintPreviewPanel2(Object print, BookView view, boolean margins) {
      this.view = view;
      this.drawMargins = margins;
      Workbook book = view.getBook();
      if(print instanceof Sheet) {
         this.sheet = (Sheet)print;
      } else {
         this.sheet = book.getActiveSheet();
      }

      this.renderer = this.createRenderer(print);
      this.textLayout = new TextLayout(this.sheet, this);
      this.pageSettings = this.sheet.getPageSettings();
      this.computeScale(this.sheet);
      this.updateLayoutMetrics();
      this.setLayout(null);
   }

   /**
    * The view's Graphics is tried first, then the panel's own. Either may be null, for example
    * before the component is shown, and any context obtained here is disposed once the scale is
    * computed.
    */
   void computeScale(Sheet sheet) {
      Graphics g = this.view.getGraphics();
      if(g == null) {
         g = this.getGraphics();
      }

      this.pageScale = PrintPreviewPanel.computeZoom(this.view.getCalcContext(), sheet, g);
      if(g != null) {
         g.dispose();
      }
   }

   public final void setPageCount(int pageCount) {
      this.textLayout.setPageCount(pageCount);
   }

   public final void setPageNumber(int pageNumber) {
      this.textLayout.setPageNumber(pageNumber);
   }

   /**
    * Only forwards the bounds to the renderer. The chart renderer ignores them but recomputes its
    * size and offsets from the current zoom, so this call also applies any zoom change to the
    * chart.
    */
   public final void applyPageSettings(CellBounds bounds) {
      this.renderer.setRange(bounds);
   }

   /**
    * The left and top margins are the printable area's x and y; the right and bottom margins are
    * whatever the area leaves of the page. For example, a width of 800 with x 50 and area width
    * 700 at zoom 1.5 gives 75 on both sides.
    */
   public final void updateLayoutMetrics() {
      Dimension size = this.sheet.getPageSettings().getPageSize();
      Rectangle margins = this.sheet.getPageSettings().getPrintableArea();
      this.leftMargin = (int)((double)margins.x * this.zoom);
      this.rightMargin = (int)((size.getWidth() - margins.x - margins.width) * this.zoom);

      this.topMargin = (int)((double)margins.y * this.zoom);
      this.bottomMargin = (int)((size.getHeight() - margins.y - margins.height) * this.zoom);

      // TextLayout uses the header and footer margins as the top and bottom insets for text.
      this.headerMargin = (int)((double)UnitConverter.toPixels(this.pageSettings.getHeaderMargin(), true) * this.zoom);
      this.footerMargin = (int)((double)UnitConverter.toPixels(this.pageSettings.getFooterMargin(), true) * this.zoom);
   }

   public final void setPreviewMode(boolean state) {
      this.previewMode = state;
   }

   public final boolean isPreviewMode() {
      return this.previewMode;
   }

   /**
    * Header and footer text are painted before the renderer, so the page body is drawn over them.
    */
   protected void paintComponent(Graphics g) {
      g = GraphicsUtil.prepare(g);
      ((Graphics2D)g).setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
      g.setClip(0, 0, this.getWidth(), this.getHeight());
      g.setColor(Color.white);
      g.fillRect(0, 0, this.getWidth(), this.getHeight());
      g.setColor(Color.black);
      HeaderFooter header = this.pageSettings.getHeader();
      // Each section must go through setRuns, layoutLines and paintLines in that order, because
      // layoutLines reads the runs and paintLines reads the lines it built. The header uses top
      // alignment and the footer uses bottom alignment.
      this.textLayout.setVerticalAlign(-1);
      if(header != null) {
         this.textLayout.setHorizontalAlign(-1);
         this.textLayout.setRuns(header.getLeft());
         this.textLayout.layoutLines();
         this.textLayout.paintLines(g);
         this.textLayout.setHorizontalAlign(0);
         this.textLayout.setRuns(header.getCenter());
         this.textLayout.layoutLines();
         this.textLayout.paintLines(g);
         this.textLayout.setHorizontalAlign(1);
         this.textLayout.setRuns(header.getRight());
         this.textLayout.layoutLines();
         this.textLayout.paintLines(g);
      }

      HeaderFooter footer = this.pageSettings.getFooter();
      this.textLayout.setVerticalAlign(1);
      if(footer != null) {
         this.textLayout.setHorizontalAlign(-1);
         this.textLayout.setRuns(footer.getLeft());
         this.textLayout.layoutLines();
         this.textLayout.paintLines(g);
         this.textLayout.setHorizontalAlign(0);
         this.textLayout.setRuns(footer.getCenter());
         this.textLayout.layoutLines();
         this.textLayout.paintLines(g);
         this.textLayout.setHorizontalAlign(1);
         this.textLayout.setRuns(footer.getRight());
         this.textLayout.layoutLines();
         this.textLayout.paintLines(g);
      }

      this.renderer.paint(g);
   }

   /**
    * Only the margins are recomputed here. Header and footer lines pick up the new zoom the next
    * time they are laid out, at the next paint.
    */
   public void setZoom(double value) {
      this.zoom = value;
      this.updateLayoutMetrics();
   }

   double getZoom() {
      return this.zoom;
   }

   /**
    * The bottom, footer and right guides are measured inward from the panel's edges, so they
    * follow the panel's size rather than the page size.
    */
   private final void drawMarginGuides(Graphics g) {
      g.setColor(Color.gray);
      int width = this.getWidth();
      int height = this.getHeight();
      g.setClip(0, 0, width, height);
      DashedLine.drawHorizontal(g, 0, width, this.topMargin, 1, 1);
      DashedLine.drawHorizontal(g, 0, width, height - this.bottomMargin, 1, 1);
      DashedLine.drawHorizontal(g, 0, width, this.headerMargin, 1, 1);
      DashedLine.drawHorizontal(g, 0, width, height - this.footerMargin, 1, 1);
      DashedLine.drawVertical(g, 0, height, this.leftMargin, 1, 1);
      DashedLine.drawVertical(g, 0, height, width - this.rightMargin, 1, 1);
   }

   int getHeaderMargin() {
      return this.headerMargin;
   }

   int getFooterMargin() {
      return this.footerMargin;
   }

   double getPageScale() {
      return this.pageScale;
   }

   /**
    * For example, zoom 2 with pageScale 0.5 gives 1.0, and LineLayout sizes header and footer
    * fonts by this value.
    */
   double getEffectiveZoom() {
      return this.getZoom() * this.getPageScale();
   }

   /**
    * Swing calls paintBorder after paintComponent, so the guides and border land on top of the
    * content. The rectangle stops at width minus 1 and height minus 1 to stay inside the panel.
    */
   protected void paintBorder(Graphics g) {
      super.paintBorder(g);
      if(this.previewMode && this.drawMargins) {
         this.drawMarginGuides(g);
      }

      if(this.sheet.getPageSettings().isBorderVisible()) {
         g.setClip(0, 0, this.getWidth(), this.getHeight());
         g.setColor(this.view.getBook().getPalette().getColor(this.sheet.getColorIndex()));
         g.drawRect(0, 0, this.getWidth() - 1, this.getHeight() - 1);
      }

   }

   /**
    * Any source that is neither a chart view nor a sheet is rejected with
    * IllegalArgumentException. A chart sheet's content is cast to ShapeHost and its view is looked
    * up from the book view's chart views.
    */
   private PrintContent createRenderer(Object source) {
      PrintContent result;
      if(source instanceof ChartView) {
         result = new ChartPrintRenderer(this, (ChartView)source);
      } else {
         if(!(source instanceof Sheet)) {
            throw new IllegalArgumentException("Unknown source " + source);
         }

         Sheet sheet = (Sheet)source;
         // Sheets of type 2 are printed through their chart view
         boolean isChart = sheet.getType() == 2;
         if(isChart) {
            ShapeHost chartData = (ShapeHost)sheet.getContent();
            ChartView chartView = this.view.getChartViews().getChartView(chartData);
            result = new ChartPrintRenderer(this, chartView);
         } else {
            result = new PrintLayoutManager(this);
         }
      }

      return (PrintContent)result;
   }

   Sheet getSheet() {
      return this.sheet;
   }
}
