package com.tf.cvcalc.base;

import java.beans.PropertyChangeListener;

/**
 * Listens to the property changes of a document view.
 */
public interface AppPropertyListener extends PropertyChangeListener {
}
