package com.tf.common.util;

import com.tf.cvcalc.doc.util.StringUtil;

/**
 * Paths of custom file systems.
 */
public class CustomPathUtil {

    /** @return true when the path is no file of this machine */
    public static boolean isCustomPath(String path) {
        return path != null && !StringUtil.isLocalFile(path);
    }
}
