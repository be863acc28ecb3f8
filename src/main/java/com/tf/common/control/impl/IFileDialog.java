package com.tf.common.control.impl;

/**
 * A dialog that chooses a file.
 */
public interface IFileDialog {

    /**
     * @param filters pairs of a description and its extensions separated by ';'
     * @param index the filter chosen first
     */
    void setFilters(String[][] filters, int index);

    void setDirectory(String directory);

    /** Shows the dialog; it is modal. */
    void setVisible(boolean visible);

    /** @return 0 when a file was chosen */
    int getResult();

    /** @return the name of the file chosen */
    String getFile();

    /** @return the directory of the file chosen, ending with a separator, or null */
    String getDirectory();

    /** @return the index of the filter chosen last */
    int getFilterIndex();
}
