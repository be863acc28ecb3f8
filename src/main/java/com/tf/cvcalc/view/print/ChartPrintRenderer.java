/*
 * Shows a chart inside the print preview page. setRange sizes the chart component to the page's
 * printable area and records the margin offsets, both scaled by the owner's current zoom. paint
 * then draws the chart at those offsets, so a zoom change reaches the chart only after setRange
 * runs again.
 */
package com.tf.cvcalc.view.print;

import com.tf.cvcalc.doc.CellBounds;
import com.tf.cvcalc.doc.SheetExtent;
import com.tf.cvcalc.view.chart.ChartView;

import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JComponent;

class ChartPrintRenderer implements PrintContent {
   private PrintPreviewPanel2 owner;
   private JComponent component;
   private int offsetX;
   private int offsetY;

   ChartPrintRenderer(PrintPreviewPanel2 owner, ChartView chartView) {
      this.owner = owner;
      this.component = chartView;
   }

   public void setRange(CellBounds range) {
      SheetExtent extent = this.owner.getSheet().getExtent();
      double zoom = this.owner.getZoom();
      // A left margin of 40 at zoom 1.5 gives offsetX 60; the cast to int truncates, so 41 at 1.5
      // gives 61, not 61.5.
      this.offsetX = (int)((double)extent.getLeftMargin() * zoom);
      this.offsetY = (int)((double)extent.getTopMargin() * zoom);
      int width = (int)((double)extent.getAvailableWidth() * zoom);
      int height = (int)((double)extent.getAvailableHeight() * zoom);
      this.component.setSize(new Dimension(width, height));
   }

   public void paint(Graphics g) {
      g.translate(this.offsetX, this.offsetY);
      this.component.print(g);
      // Translating back restores the origin, so later drawing on the same Graphics is not shifted
      // by the margins.
      g.translate(-this.offsetX, -this.offsetY);
   }
}
