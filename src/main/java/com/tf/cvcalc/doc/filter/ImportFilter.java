package com.tf.cvcalc.doc.filter;

import java.io.IOException;

/**
 * Reads a file into a book: {@link #init(FilterSource)} on the event thread (it may ask the
 * user, for a password say), then {@link #load()} on the loader thread.
 */
public interface ImportFilter {

    void init(FilterSource source) throws IOException;

    void load() throws IOException;
}
