/*
 * Preview button handler for the sheet tab: if the dialog's validateInputs passes, it applies the
 * settings, disposes the dialog and turns on preview mode in the parent view; otherwise the dialog
 * stays open.
 */
package com.tf.cvcalc.view.dlg;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SheetSetupPreviewListener implements ActionListener  {
    private final SheetSetupController sheetSetup;

    SheetSetupPreviewListener(SheetSetupController sheetSetup) {
       this.sheetSetup = sheetSetup;
   }

    public void actionPerformed(ActionEvent e) {
        if (!SheetSetupController.dialogOf(sheetSetup).validateInputs())
            return;

        SheetSetupController.dialogOf(sheetSetup).applySettings();
        SheetSetupController.dialogOf(sheetSetup).dispose();
        sheetSetup.getDialog().getParentView().setPreviewMode(true, null);
    }
}
