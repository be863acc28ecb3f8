/*
 * Implements the file dialog interface on a JFileChooser. The caller sets the filters and a
 * starting directory, then setVisible(true) shows a modal open or save dialog and records the
 * outcome. The getters read the chooser's selected file and filter, so they mean something only
 * after the dialog has been shown.
 */
package com.tf.common.control.impl;

import java.awt.Component;
import java.awt.FileDialog;
import java.io.File;
import java.util.Arrays;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * A file dialog on {@link JFileChooser}.
 */
public class SwingFileDialog implements IFileDialog {

    private final Component parent;

    private final int mode;

    private final JFileChooser chooser = new JFileChooser();

    private int result = -1;

    /**
     * @param mode FileDialog.LOAD or FileDialog.SAVE
     */
    public SwingFileDialog(Component parent, String title, int mode) {
        this.parent = parent;
        this.mode = mode;
        chooser.setDialogTitle(title);
        // With the all-files filter left out, the chooser's filter list holds just the pairs added
        // in setFilters, in their order, so an index means the same thing to caller and chooser.
        chooser.setAcceptAllFileFilterUsed(false);
    }

    public void setFilters(String[][] filters, int index) {
        chooser.resetChoosableFileFilters();
        for (String[] filter : filters) {
            chooser.addChoosableFileFilter(new FileNameExtensionFilter(filter[0], filter[1].split(";")));
        }
        FileFilter[] choosable = chooser.getChoosableFileFilters();
        // An index outside the list leaves whichever filter the chooser already selected.
        if (index >= 0 && index < choosable.length) {
            chooser.setFileFilter(choosable[index]);
        }
    }

    public void setDirectory(String directory) {
        chooser.setCurrentDirectory(directory == null ? null : new File(directory));
    }

    public void setVisible(boolean visible) {
        if (visible) {
            int answer = mode == FileDialog.SAVE ? chooser.showSaveDialog(parent) : chooser.showOpenDialog(parent);
            // Approval becomes 0, and cancel or error becomes 1; the result stays -1 until the
            // dialog is shown.
            result = answer == JFileChooser.APPROVE_OPTION ? 0 : 1;
        }
    }

    public int getResult() {
        return result;
    }

    public String getFile() {
        File file = chooser.getSelectedFile();
        return file == null ? null : file.getName();
    }

    public String getDirectory() {
        File file = chooser.getSelectedFile();
        // For a selected file /tmp/a.txt this gives "/tmp" plus the separator; a file without a
        // parent gives null.
        return file == null || file.getParent() == null ? null : file.getParent() + File.separator;
    }

    public File getSelectedFile() {
        return chooser.getSelectedFile();
    }

    public int getFilterIndex() {
        // Gives -1 when the current filter is not one of the choosable filters.
        return Arrays.asList(chooser.getChoosableFileFilters()).indexOf(chooser.getFileFilter());
    }
}
