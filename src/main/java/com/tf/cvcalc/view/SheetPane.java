package com.tf.cvcalc.view;

import javax.swing.JComponent;

/**
 * The part of the grid that shows the cells of a sheet.
 */
public class SheetPane extends JComponent {
}
