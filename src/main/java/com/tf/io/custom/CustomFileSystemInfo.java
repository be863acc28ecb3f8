package com.tf.io.custom;

import java.util.HashMap;
import java.util.Map;

/**
 * What is known of the paths of a custom file system.
 */
public class CustomFileSystemInfo {

    private static final Map<String, Object> infos = new HashMap<String, Object>();

    public static void removeCustomFileSystemInfo(String path) {
        infos.remove(path);
    }
}
