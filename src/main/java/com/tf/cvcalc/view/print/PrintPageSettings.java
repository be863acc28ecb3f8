/*
 * Holds the print preview's paging state: the cell bounds of each page, the current page number,
 * and the zoom and collate flags. The page number is kept within 1 and the page count, and then
 * within the first and last page-break values when page breaks are set.
 */
package com.tf.cvcalc.view.print;

import com.tf.cvcalc.doc.CellBounds;

public class PrintPageSettings {
   private boolean zoomed = false;
   private CellBounds[] pages = new CellBounds[0];
   private int pageNumber = 1;
   private boolean collate = false;
   private int[] pageBreaks;

   public boolean isCollate() {
      return this.collate;
   }

   public void setCollate(boolean collate) {
      this.collate = collate;
   }

   public final boolean isZoomed() {
      return this.zoomed;
   }

   public final void setZoomed(boolean zoomed) {
      this.zoomed = zoomed;
   }

   public final void setPages(CellBounds[] pages) {
      this.pages = pages;
   }

   public final CellBounds[] getPages() {
      return this.pages;
   }

   /**
    * With 5 pages, 7 becomes 5 and 0 becomes 1. If page breaks {2, 4} are also set, the 5 is then
    * pulled down to 4, and a 1 would be raised to 2.
    */
   public final void setPageNumber(int pageNumber) {
      if(pageNumber < 1) {
         this.setPageNumberRaw(1);
      } else if(pageNumber > this.getPages().length) {
         // Page numbers start at 1, also while there are no pages yet.
         this.setPageNumberRaw(Math.max(1, this.getPages().length));
      } else {
         this.setPageNumberRaw(pageNumber);
      }

      this.pageNumber = this.clampPage(this.pageNumber);
   }

   private void setPageNumberRaw(int newValue) {
      this.pageNumber = newValue;
   }

   /**
    * Null or empty page breaks leave the number unchanged. Otherwise the number is limited to the
    * first and last entries of the array, so the array is assumed to be in ascending order.
    */
   private int clampPage(int pageNumber) {
      if(this.pageBreaks != null && this.pageBreaks.length != 0) {
         if(pageNumber < this.pageBreaks[0]) {
            pageNumber = this.pageBreaks[0];
         } else if(pageNumber > this.pageBreaks[this.pageBreaks.length - 1]) {
            pageNumber = this.pageBreaks[this.pageBreaks.length - 1];
         }
      }

      return pageNumber;
   }

   public final int getClampedPageNumber() {
      return this.clampPage(this.pageNumber);
   }

   public void setPageBreaks(int[] pageBreaks) {
      this.pageBreaks = (int[])pageBreaks.clone();
   }

   public int[] getPageBreaks() {
      return this.pageBreaks;
   }
}
