package com.tf.common.control.impl;

import java.awt.Component;

/**
 * Makes the file dialogs.
 */
public class FileDialogFactory {

    /**
     * @param mode FileDialog.LOAD or FileDialog.SAVE
     */
    public static IFileDialog createDialog(Component parent, String title, int mode) {
        return new SwingFileDialog(parent, title, mode);
    }
}
