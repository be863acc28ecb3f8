package com.tf.io;

import java.io.File;

/**
 * A file that a book is read from.
 */
public class XFile {

    private final File file;

    public XFile(String path) {
        file = new File(path);
    }

    public File getFile() {
        return file;
    }

    public String getPath() {
        return file.getPath();
    }

    public boolean canWrite() {
        return file.canWrite();
    }
}
