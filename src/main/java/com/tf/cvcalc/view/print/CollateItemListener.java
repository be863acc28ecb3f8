/*
 * Keeps the copies pane's collate flag in step with a checkable control, pushing each new value
 * into the collate preview and repainting it.
 */
package com.tf.cvcalc.view.print;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class CollateItemListener implements ItemListener {
   private final CVPrintCopiesPane copiesPane;

   CollateItemListener(CVPrintCopiesPane copiesPane) {
      this.copiesPane = copiesPane;
   }

   /**
    * The pane's flag and its preview are kept in step, and the preview is repainted.
    */
   public void itemStateChanged(ItemEvent event) {
      if(event.getStateChange() == ItemEvent.SELECTED) {
         // The pane field is written first because setCollate is passed that field's value, not
         // the event state.
         this.copiesPane.collate = true;
         this.copiesPane.collatePreview.setCollate(this.copiesPane.collate);
         this.copiesPane.collatePreview.repaint();
      } else if(event.getStateChange() == ItemEvent.DESELECTED) {
         this.copiesPane.collate = false;
         this.copiesPane.collatePreview.setCollate(this.copiesPane.collate);
         this.copiesPane.collatePreview.repaint();
      }

   }
}
