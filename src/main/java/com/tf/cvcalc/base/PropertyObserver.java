package com.tf.cvcalc.base;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Observes the property changes of a document view.
 */
public interface PropertyObserver extends PropertyChangeListener {

    void propertyChange(PropertyChangeEvent evt);
}
