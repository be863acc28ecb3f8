package com.tf.common.event;

import java.util.EventObject;

/**
 * An event of the application that its parts pass to one another.
 */
public class TFEvent extends EventObject {

    public TFEvent(Object source) {
        super(source);
    }
}
