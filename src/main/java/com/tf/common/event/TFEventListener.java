package com.tf.common.event;

import java.util.EventListener;

/**
 * Hears of the application's events.
 */
public interface TFEventListener extends EventListener {

    void handleEvent(TFEvent event);
}
