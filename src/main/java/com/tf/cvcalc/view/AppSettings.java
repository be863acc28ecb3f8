/*
 * Keeps one shared store of named application properties and the list of open document views. The
 * book counting and lookup methods walk that list in the order the views were added and skip views
 * that show no book. findView matches a view by the last part of the path stored in its book's
 * arguments.
 */
package com.tf.cvcalc.view;

import com.tf.cvcalc.doc.Workbook;
import com.tf.cvcalc.doc.filter.FilterFactory;
import com.tf.cvcalc.doc.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The application: its properties and its open windows, one book each.
 */
public class AppSettings {

    private static final AppSettings instance = new AppSettings();

    private final Map<String, Object> properties = new HashMap<String, Object>();

    private final List<DocumentView> frames = new ArrayList<DocumentView>();

    private AppSettings() {
        // The filter factory is stored from the start, so a lookup of "importFilterFactory" finds
        // it before any setProperty call.
        properties.put("importFilterFactory", new FilterFactory());
    }

    public static AppSettings getInstance() {
        return instance;
    }

    public Object getProperty(String name) {
        return properties.get(name);
    }

    public void setProperty(String name, String value) {
        properties.put(name, value);
    }

    public void addFrame(DocumentView view) {
        frames.add(view);
    }

    public void removeFrame(DocumentView view) {
        frames.remove(view);
    }

    public int getFrameCount() {
        return frames.size();
    }

    public DocumentView getFrame(int index) {
        return frames.get(index);
    }

    /** @return the number of windows that show a book */
    public int getBookCount() {
        int count = 0;
        for (DocumentView view : frames) {
            if (view.getBook() != null) {
                count++;
            }
        }
        return count;
    }

    /** @return the index'th book shown */
    public Workbook getBook(int index) {
        for (DocumentView view : frames) {
            // index counts down only on views that show a book; with views [book A, none, book B],
            // index 1 skips the empty view and returns B, and an index past the last book ends the
            // loop and throws.
            if (view.getBook() != null && index-- == 0) {
                return view.getBook();
            }
        }
        throw new IndexOutOfBoundsException();
    }

    /** @return the window that shows the document of that name, or null */
    public DocumentView findView(String documentName) {
        for (DocumentView view : frames) {
            // A view with no arguments, or arguments without a "String Path" entry, has no path
            // and never matches.
            String path = view.getBookView().getArguments() == null ? null
                    : view.getBookView().getArguments().getString("String Path", null);
            if (path != null && StringUtil.getDocumentName(path).equals(documentName)) {
                return view;
            }
        }
        return null;
    }

    public boolean isOpen(String documentName) {
        return findView(documentName) != null;
    }
}
