package com.tf.cvcalc.doc.util;

import java.io.File;

/**
 * Helpers for document paths.
 */
public class StringUtil {

    /** @return the document name of a path: its last part, such as "name.xls" */
    public static String getDocumentName(String path) {
        if (path == null) {
            return null;
        }
        return isLocalFile(path) ? new File(path).getName() : path.substring(path.lastIndexOf('/') + 1);
    }

    /** @return true when the path names a file of this machine, not a URL */
    public static boolean isLocalFile(String path) {
        return !path.matches("^[A-Za-z][A-Za-z0-9+.-]+://.*");
    }
}
