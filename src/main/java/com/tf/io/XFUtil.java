package com.tf.io;

import com.tf.cvcalc.view.DocumentView;

import java.io.IOException;
import java.nio.file.Files;

/**
 * Reading and releasing the files of books.
 */
public class XFUtil {

    public static byte[] readBytes(XFile file) throws IOException {
        return Files.readAllBytes(file.getFile().toPath());
    }

    /**
     * Releases the file of a book that closes. The viewer reads a book whole when it opens it and
     * holds nothing open, so there is nothing to release.
     */
    public static void closeFile(DocumentView view, XFile file) throws IOException {
    }
}
