/*
 * Loads the message bundle once, when the class initialises, and looks its strings up by key.
 */
package com.tf.cvcalc.doc;

import java.util.ResourceBundle;

/**
 * The viewer's message strings.
 */
public class MessageResources {

    private static final ResourceBundle bundle = ResourceBundle.getBundle("com.tf.cvcalc.doc.resources.MessageResources");

    public static String getString(String key) {
        // A key the bundle lacks throws MissingResourceException instead of returning null.
        return bundle.getString(key);
    }
}
