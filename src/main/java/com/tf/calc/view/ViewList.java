package com.tf.calc.view;

import com.tf.cvcalc.view.AppSettings;
import com.tf.cvcalc.view.DocumentWindow;

/**
 * The windows of the application, one entry a window.
 */
public class ViewList {

    private final AppSettings application;

    public ViewList(AppSettings application) {
        this.application = application;
    }

    public int size() {
        return application.getFrameCount();
    }

    /** @return the index'th window, a {@link DocumentWindow} */
    public Object get(int index) {
        return application.getFrame(index);
    }
}
