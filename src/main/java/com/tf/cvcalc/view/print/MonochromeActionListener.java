/*
 * Records black-and-white printing on the colour pane by setting its mode string to "Monochrome"
 * whenever the attached action fires.
 */
package com.tf.cvcalc.view.print;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MonochromeActionListener implements ActionListener {
    private final CVPrintColorPane colorPane;

    MonochromeActionListener(CVPrintColorPane colorPane) {
        this.colorPane = colorPane;
    }

    public void actionPerformed(ActionEvent ae) {
        colorPane.colorMode = "Monochrome";
    }
}
