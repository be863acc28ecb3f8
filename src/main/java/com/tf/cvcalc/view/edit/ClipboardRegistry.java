package com.tf.cvcalc.view.edit;

public interface ClipboardRegistry {
    /**
     * Shared manager built through the package constructor.
     */
    public static final ClipboardManager manager = new ClipboardManager();
}
