package com.tf.cvcalc.base.format.dlg;

import javax.swing.DefaultListCellRenderer;

/**
 * A label that shows one row of a list; the base of the program's list cell renderers, which
 * set its text, colours and border for each row.
 */
public class ListCellLabel extends DefaultListCellRenderer {
}
