package com.tf.cvcalc.base;

import java.beans.PropertyChangeEvent;

/**
 * A property change of the application or of a document view.
 */
public class AppPropertyChangeEvent extends PropertyChangeEvent {

    public AppPropertyChangeEvent(Object source, String propertyName, Object oldValue, Object newValue) {
        super(source, propertyName, oldValue, newValue);
    }
}
