package com.tf.cvcalc.view.edit;

public interface ClipboardRegistry {
    /**
     * Shared manager built through the package constructor; the null argument is not used.
     */
    public static final ClipboardManager manager = new ClipboardManager(null);
}
