/*
 * Records colour printing on the colour pane by setting its mode string to "Color" whenever the
 * attached action fires.
 */
package com.tf.cvcalc.view.print;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ColorActionListener implements ActionListener {
    private final CVPrintColorPane colorPane;

    ColorActionListener(CVPrintColorPane colorPane) {
        this.colorPane = colorPane;
    }

    public void actionPerformed(ActionEvent ae) {
        colorPane.colorMode = "Color";
    }
}
