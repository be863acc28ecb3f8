package com.tf.common.api;

/**
 * A document window that may open a file itself.
 */
public interface OpenableDocument {

    /** @return true when the window can take the file, false when it needs a window of its own */
    boolean canOpen();
}
