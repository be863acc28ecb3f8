package com.tf.common.event;

import java.util.EventObject;

/**
 * A control's value changed; the source is the control.
 */
public class ValueChangeEvent extends EventObject {

    public ValueChangeEvent(Object source) {
        super(source);
    }
}
