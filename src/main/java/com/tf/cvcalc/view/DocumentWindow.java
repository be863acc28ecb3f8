package com.tf.cvcalc.view;

/**
 * A window of the application that shows a document view.
 */
public interface DocumentWindow {

    DocumentView getDocumentView();
}
