package com.tf.common.control;

import javax.swing.Action;
import javax.swing.JMenuItem;

/**
 * Base class of the application's menu items.
 */
public class BaseMenuItem extends JMenuItem {

    public BaseMenuItem(Action a) {
        super(a);
    }
}
