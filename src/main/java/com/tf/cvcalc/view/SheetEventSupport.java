/*
 * Hands each fired sheet change to every added listener, in the order the listeners were added.
 */
package com.tf.cvcalc.view;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

/**
 * Sends the sheet changes of a book view to its listeners.
 */
public class SheetEventSupport {

    /**
     * Copy-on-write, so a listener added while an event fires is not called for that event.
     */
    private final List<Consumer<SheetChangeEvent>> listeners = new CopyOnWriteArrayList<Consumer<SheetChangeEvent>>();

    public void addListener(Consumer<SheetChangeEvent> listener) {
        listeners.add(listener);
    }

    public void fireEvent(SheetChangeEvent event) {
        for (Consumer<SheetChangeEvent> listener : listeners) {
            listener.accept(event);
        }
    }
}
