package com.tf.calc.view;

import com.tf.cvcalc.view.BookView;

/**
 * The book view of the viewer.
 */
public class CVBookView extends BookView {
}
