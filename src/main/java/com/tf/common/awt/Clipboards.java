package com.tf.common.awt;

/**
 * Makes the clipboard helpers.
 */
public class Clipboards {

    public static ClipboardChecker newChecker() {
        return new ClipboardChecker();
    }
}
