package com.tf.common.util;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * The texts of a resource bundle.
 */
public class ResourceLoader {

    private final ResourceBundle bundle;

    private ResourceLoader(ResourceBundle bundle) {
        this.bundle = bundle;
    }

    /**
     * @param bundleName the bundle, such as "com.x.resources.Strings"
     * @param loader the class loader the bundle is loaded with
     */
    public static ResourceLoader getInstance(String bundleName, Locale locale, ClassLoader loader) {
        return new ResourceLoader(ResourceBundle.getBundle(bundleName, locale, loader));
    }

    public String getString(String key) {
        return bundle.getString(key);
    }
}
