/*
 * Print button handler for the sheet tab: once validateInputs passes, it applies the settings,
 * hides and disposes the dialog, then runs the shared PRINT_ACTION with a null event. Unlike the
 * page tab handler, it leaves preview mode unchanged.
 */
package com.tf.cvcalc.view.dlg;

import com.tf.cvcalc.view.action.PrintAction;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SheetSetupPrintListener implements ActionListener  {
    private final SheetSetupController sheetSetup;

    SheetSetupPrintListener(SheetSetupController sheetSetup) {
       this.sheetSetup = sheetSetup;
   }

    public void actionPerformed(ActionEvent e) {
        if (!SheetSetupController.dialogOf(sheetSetup).validateInputs())
            return;


        SheetSetupController.dialogOf(sheetSetup).applySettings();
        SheetSetupController.dialogOf(sheetSetup).setVisible(false);
        SheetSetupController.dialogOf(sheetSetup).dispose();
        PrintAction.PRINT_ACTION.actionPerformed(null);
    }
}
