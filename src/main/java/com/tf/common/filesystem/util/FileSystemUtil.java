package com.tf.common.filesystem.util;

/**
 * Places of the file system.
 */
public class FileSystemUtil {

    /** @return the directory that file dialogs start in: the user's home */
    public static String getDefaultDirectory() {
        return System.getProperty("user.home");
    }
}
