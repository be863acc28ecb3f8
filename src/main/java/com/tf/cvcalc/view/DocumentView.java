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

    /** @return what is selected: a CellRange, or the selected shape */
    Object getSelection();

    /** @return the in-cell editor while a cell is edited, else null */
    Object getActiveTextComponent();

    String getApplicationName();

    /**
     * Shows the print preview in place of the grid, or the grid again.
     *
     * @param preview true for the preview, false for the grid
     * @param dialog the print dialog whose choices the preview shows, or null for the active sheet
     */
    void setPreviewMode(boolean preview, com.tf.common.abs.BaseDialog dialog);

    /** @return true while the print preview shows */
    boolean isPreviewMode();

    /** @return the actions of the window by name, such as "file/page setup" */
    javax.swing.ActionMap getActionMap();

    /** @return what {@link com.tf.common.manager.DocumentManager} makes a new window of */
    String getApplicationID();

    /** @return 0 ready, 1 enter, 2 edit, 3 point */
    int getInputMode();

    void addListener(PropertyChangeListener listener);

    void removeListener(PropertyChangeListener listener);
}
