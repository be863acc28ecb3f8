package com.tf.cvcalc.doc;

import java.util.Properties;

/**
 * Properties that the program embedding the viewer gives a document, such as where to export it.
 */
public class DocumentProperties {

    private final Properties properties;

    public DocumentProperties(Properties properties) {
        this.properties = properties;
    }

    /** @return the value of the property, or null */
    public Object getProperty(String name) {
        return properties.getProperty(name);
    }
}
