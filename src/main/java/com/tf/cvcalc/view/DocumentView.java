package com.tf.cvcalc.view;

import java.beans.PropertyChangeListener;

/**
 * A window that shows a book. Property changes sent to it reach its listeners.
 */
public interface DocumentView extends PropertyChangeListener {

    BookView getBookView();

    /** @return 0 ready, 1 enter, 2 edit, 3 point */
    int getInputMode();

    void addListener(PropertyChangeListener listener);

    void removeListener(PropertyChangeListener listener);
}
