package com.tf.cvcalc.view;

import com.tf.cvcalc.base.AppPropertyChangeEvent;

/**
 * Sent to a view before its book closes; a listener may cancel the close.
 */
public class BookCloseEvent extends AppPropertyChangeEvent {

    /** The close under way, if any. */
    public static BookCloseEvent current;

    private boolean cancelled;

    public BookCloseEvent(Object source, String propertyName, Object oldValue, Object newValue) {
        super(source, propertyName, oldValue, newValue);
    }

    public void cancel() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
