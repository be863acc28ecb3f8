/*
 * Leaves print preview when its action fires by switching the panel's document view out of preview
 * mode, passing null as the second argument.
 */
package com.tf.cvcalc.view.print;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PreviewCloseListener implements ActionListener {
    private final PrintPreviewPanel preview;

    PreviewCloseListener(PrintPreviewPanel preview) {
        this.preview = preview;
    }

    public void actionPerformed(ActionEvent event) {
        PrintPreviewPanel.getDocumentView(this.preview).setPreviewMode(false, null);
    }
}
