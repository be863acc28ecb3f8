package com.tf.cvcalc.view;

import com.tf.cvcalc.doc.MessageResources;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The file filters that a file dialog offers. Each filter is a description and the
 * extensions it takes, separated by ';'.
 */
public class FileDialogOptions {

    public static final String[] ALL_SUPPORTED = filter("ID_FILE_FILTER_ALL_SUPPORTED", "xls;xlsx;htm;html;xml;csv;txt");

    public static final String[] XLS = filter("ID_FILE_FILTER_XLS", "xls");

    public static final String[] XLSX = filter("ID_FILE_FILTER_XLSX", "xlsx");

    public static final String[] HTML = filter("ID_FILE_FILTER_HTML", "htm;html");

    public static final String[] XML = filter("ID_FILE_FILTER_XML", "xml");

    public static final String[] CSV = filter("ID_FILE_FILTER_CSV", "csv");

    public static final String[] TEXT = filter("ID_FILE_FILTER_TEXT", "txt");

    private static final List<String[]> ALL = Arrays.asList(ALL_SUPPORTED, XLS, XLSX, HTML, XML, CSV, TEXT);

    private final List<String[]> filters = new ArrayList<String[]>();

    private static String[] filter(String descriptionKey, String extensions) {
        return new String[] {MessageResources.getString(descriptionKey), extensions};
    }

    /** @return the index of the filter among all filters, as they are added in this order */
    public static int indexOf(String[] filter) {
        return ALL.indexOf(filter);
    }

    public void add(String[] filter) {
        filters.add(filter);
    }

    public String[][] getFilters() {
        return filters.toArray(new String[0][]);
    }
}
