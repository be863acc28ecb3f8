package com.tf.common.manager;

/**
 * The application's common strings.
 */
public class ResourceManager {

    public static String getString(String key) {
        return ProductStrings.get(key);
    }
}
