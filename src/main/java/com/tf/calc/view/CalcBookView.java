package com.tf.calc.view;

/**
 * The book view that a {@link CalcView} shows.
 */
public class CalcBookView extends CVBookView {
}
