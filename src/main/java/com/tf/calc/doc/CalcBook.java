package com.tf.calc.doc;

import com.tf.cvcalc.doc.Workbook;

/**
 * The workbook that the import filters create.
 */
public class CalcBook extends Workbook {
}
