/*
 * Print button handler for the page tab: it stops if the dialog's validateInputs fails. Otherwise
 * it applies the settings, hides and disposes the dialog, turns the parent view's preview mode
 * off, then runs the shared PRINT_ACTION with a null event, after the new settings are applied.
 */
package com.tf.cvcalc.view.dlg;

import com.tf.cvcalc.view.action.PrintAction;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PageSetupPrintListener implements ActionListener{
    private final PageSetupController pageSetup;

    PageSetupPrintListener(PageSetupController pageSetup) {
       this.pageSetup = pageSetup;
   }

    public void actionPerformed(ActionEvent e) {
        if (!PageSetupController.getDialog(pageSetup).validateInputs())
            return;

        PageSetupController.getDialog(pageSetup).applySettings();
        PageSetupController.getDialog(pageSetup).setVisible(false);
        PageSetupController.getDialog(pageSetup).dispose();
        PageSetupController.getDialog(pageSetup).getParentView().setPreviewMode(false, null);

        PrintAction.PRINT_ACTION.actionPerformed(null);
    }
}
