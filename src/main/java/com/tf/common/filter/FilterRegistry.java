package com.tf.common.filter;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.Vector;

/**
 * The print filters that printing goes through when no print service is at hand. One is
 * registered: "PDF", which writes the pages as a PDF file.
 */
public class FilterRegistry {

    /** The name of the PDF filter. */
    public static final String PDF = "PDF";

    /** @return the name of the filter used */
    public static String getCurrentFilter() {
        return PDF;
    }

    /** @return the names of the filters registered */
    public static Vector getFilters() {
        Vector filters = new Vector();
        filters.add(PDF);
        return filters;
    }

    /**
     * Hands a PDF that was not printed to a file of the user's choice to the filter, which puts
     * it in the file the settings name ("file") and says where.
     */
    public static void export(File file, HashMap settings) throws IOException {
        File target = new File((String) settings.get("file"));
        Files.move(file.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
        javax.swing.JOptionPane.showMessageDialog(null,
                java.text.MessageFormat.format(FilterStrings.getString("IDS_DLG_PRINT_FILTER_DONE"), target.getPath()));
    }
}
