package com.tf.common.manager;

import java.util.ResourceBundle;

/**
 * Product names, by their placeholder keys such as "@@TFCALC@@".
 */
public class ProductStrings {

    private static final ResourceBundle bundle = ResourceBundle.getBundle("com.tf.common.manager.resources.ProductStrings");

    public static String get(String key) {
        return bundle.getString(key);
    }
}
