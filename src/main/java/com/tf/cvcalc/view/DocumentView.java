package com.tf.cvcalc.view;

import com.tf.cvcalc.doc.BookArguments;
import com.tf.cvcalc.doc.Workbook;

import java.beans.PropertyChangeListener;

/**
 * A window that shows a book. Property changes sent to it reach its listeners.
 */
public interface DocumentView extends PropertyChangeListener {

    BookView getBookView();

    /** @return the book shown, or null */
    Workbook getBook();

    /** Shows a loaded book. */
    void showBook(BookArguments arguments);

    /** Shows no book. */
    void clear();

    /** Closes the window. */
    void dispose();

    AppSettings getApplication();

    String getApplicationName();

    /** @return what {@link com.tf.common.manager.DocumentManager} makes a new window of */
    String getApplicationID();

    /** @return 0 ready, 1 enter, 2 edit, 3 point */
    int getInputMode();

    void addListener(PropertyChangeListener listener);

    void removeListener(PropertyChangeListener listener);
}
