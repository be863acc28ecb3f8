package com.tf.common.manager;

import com.tf.cvcalc.view.DocumentView;
import com.tf.cvcalc.view.action.OpenAction;

import java.awt.Window;

/**
 * Opens documents in new windows of their application.
 */
public class DocumentManager {

    private static final DocumentManager instance = new DocumentManager();

    public static DocumentManager getInstance() {
        return instance;
    }

    /**
     * @param applicationId the class name of the application's window
     */
    public void openDocument(String applicationId, String path) {
        try {
            DocumentView view = (DocumentView) Class.forName(applicationId).getDeclaredConstructor().newInstance();
            ((Window) view).setVisible(true);
            OpenAction.INSTANCE.openFile(view, path);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot open a window of " + applicationId, e);
        }
    }
}
