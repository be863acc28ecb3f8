package com.tf.io.custom;

import java.io.IOException;

/**
 * A failure of a custom file system, whose message is meant for the user.
 */
public class CustomIOException extends IOException {

    public CustomIOException(String message) {
        super(message);
    }
}
