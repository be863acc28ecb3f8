package com.tf.calc.doc;

import java.util.ResourceBundle;

/**
 * The spreadsheet's own strings.
 */
public class CalcResources {

    private static final ResourceBundle bundle = ResourceBundle.getBundle("com.tf.calc.doc.resources.CalcResources");

    public static String getString(String key) {
        return bundle.getString(key);
    }
}
