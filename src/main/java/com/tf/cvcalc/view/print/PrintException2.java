/*
 * Checked exception that adds no state or constructors beyond those of Exception.
 */
package com.tf.cvcalc.view.print;

public class PrintException2 extends Exception {
}
