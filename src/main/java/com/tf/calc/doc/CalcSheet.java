package com.tf.calc.doc;

import com.tf.cvcalc.doc.Sheet;

/**
 * The sheet that the import filters create.
 */
public class CalcSheet extends Sheet {

    public CalcSheet(String name) {
        super(name);
    }
}
