package com.tf.cvcalc.doc.filter;

import java.util.Locale;

/**
 * The type numbers of the file formats that can be opened, and the type a file name suggests.
 */
public class FilterTypes {

    public static final int XLS = 1;

    public static final int XLSX = 2;

    public static final int HTML = 3;

    public static final int XML = 4;

    public static final int CSV = 7;

    public static final int TEXT = 8;

    /**
     * An .xlsx file is taken as {@link #XLS}: both are read by the same filter, and an .xlsx
     * that is a package is found as {@link #XLSX} by its content, while an encrypted one is an
     * OLE2 container like an .xls.
     *
     * @return the type for the file name's extension, ignoring case; {@link #TEXT} for any
     *         extension not known
     */
    public static int getTypeByExtension(String fileName) {
        int dot = fileName.lastIndexOf('.');
        if (dot < 0) {
            return TEXT;
        }
        switch (fileName.substring(dot + 1).toLowerCase(Locale.ROOT)) {
        case "xls":
        case "xlsx":
            return XLS;
        case "htm":
        case "html":
            return HTML;
        case "xml":
            return XML;
        case "csv":
            return CSV;
        default:
            return TEXT;
        }
    }
}
