package com.tf.common.filter;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Vector;

/**
 * The print filters that printing can go through when no print service is at hand. None is
 * registered in this viewer.
 */
public class FilterRegistry {

    /** @return the name of the filter chosen; null, as none is registered */
    public static String getCurrentFilter() {
        return null;
    }

    /** @return the names of the filters registered: none */
    public static Vector getFilters() {
        return new Vector();
    }

    /**
     * Hands an exported file to the current filter.
     *
     * @throws IOException always, as no filter is registered
     */
    public static void export(File file, HashMap settings) throws IOException {
        throw new IOException("No print filter is registered for " + file);
    }
}
