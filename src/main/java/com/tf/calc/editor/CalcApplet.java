package com.tf.calc.editor;

import com.tf.calc.view.CalcView;

/**
 * The viewer as embedded in a web page, which offers no text files. Only its type is asked for;
 * the viewer runs as a program.
 */
public class CalcApplet extends CalcView {
}
