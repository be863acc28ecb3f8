/*
 * Keeps one shared registry whose field holds the document view set active last; the static getter
 * reads that field from the shared instance.
 */
package com.tf.cvcalc.view;

/**
 * Knows the document view that is active.
 */
public class ActiveFrameRegistry {

    private static final ActiveFrameRegistry instance = new ActiveFrameRegistry();

    private DocumentView activeView;

    public static ActiveFrameRegistry getInstance() {
        return instance;
    }

    public void setActiveView(DocumentView view) {
        activeView = view;
    }

    public static DocumentView getActiveView() {
        return instance.activeView;
    }
}
