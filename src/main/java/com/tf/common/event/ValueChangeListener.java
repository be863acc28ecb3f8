package com.tf.common.event;

import java.util.EventListener;

/**
 * Hears of the changes of a control's value.
 */
public interface ValueChangeListener extends EventListener {

    void valueChanged(ValueChangeEvent e);
}
