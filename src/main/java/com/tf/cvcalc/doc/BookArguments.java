package com.tf.cvcalc.doc;

import java.util.HashMap;
import java.util.Map;

/**
 * A loaded book with what is known of its file, such as "String Path" and "boolean ReadOnly".
 */
public class BookArguments {

    private final Workbook book;

    private final Map<String, Object> arguments = new HashMap<String, Object>();

    public BookArguments(Workbook book) {
        this.book = book;
    }

    public Workbook getBook() {
        return book;
    }

    public void put(String key, Object value) {
        arguments.put(key, value);
    }

    public String getString(String key, String defaultValue) {
        Object value = arguments.get(key);
        return value == null ? defaultValue : value.toString();
    }

    public boolean getArgument(String key, boolean defaultValue) {
        Object value = arguments.get(key);
        return value == null ? defaultValue : (Boolean) value;
    }
}
