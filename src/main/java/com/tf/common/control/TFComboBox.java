/*
 * Subclasses JComboBox so the application's combo boxes share one base type; each constructor
 * passes its model, array or vector of items unchanged to JComboBox.
 */
package com.tf.common.control;

import java.util.Vector;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;

/**
 * Base class of the application's combo boxes.
 */
public class TFComboBox extends JComboBox {

    public TFComboBox() {
        super();
    }

    public TFComboBox(ComboBoxModel model) {
        super(model);
    }

    public TFComboBox(Object[] items) {
        super(items);
    }

    public TFComboBox(Vector items) {
        super(items);
    }
}
