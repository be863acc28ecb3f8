/*
 * Moves keyboard focus to the page ranges text field when its action fires, so the next keystrokes
 * go into that field.
 */
package com.tf.cvcalc.view.print;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RequestFocusListener implements ActionListener {
   private final CVPrintPageRangesPane pageRangesPane;

   RequestFocusListener(CVPrintPageRangesPane pageRangesPane) {
      this.pageRangesPane = pageRangesPane;
   }

   public void actionPerformed(ActionEvent event) {
      this.pageRangesPane.pageRangesField.requestFocus();
   }
}
