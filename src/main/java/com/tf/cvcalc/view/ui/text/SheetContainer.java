package com.tf.cvcalc.view.ui.text;

import java.awt.Graphics;

/**
 * A text component on the sheet that paints the cell's background under its text.
 */
public interface SheetContainer {

    void paintBackground(Graphics g);
}
