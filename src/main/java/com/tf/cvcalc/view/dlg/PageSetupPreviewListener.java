/*
 * Preview button handler for the page tab: if the dialog's validateInputs passes, it applies the
 * settings, disposes the dialog and switches the parent view into preview mode; on failure the
 * dialog stays open.
 */
package com.tf.cvcalc.view.dlg;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PageSetupPreviewListener implements ActionListener{
    private final PageSetupController pageSetup;

    PageSetupPreviewListener(PageSetupController pageSetup) {
       this.pageSetup = pageSetup;
   }

    public void actionPerformed(ActionEvent e) {
        if (!PageSetupController.getDialog(pageSetup).validateInputs())
            return;

        PageSetupController.getDialog(pageSetup).applySettings();
        PageSetupController.getDialog(pageSetup).dispose();
        PageSetupController.getDialog(pageSetup).getParentView().setPreviewMode(true, null);
    }


}
