/*
 * Subclasses JMenu so the application's menus share one base type; each constructor passes its
 * arguments unchanged to the matching JMenu constructor.
 */
package com.tf.common.control;

import javax.swing.Action;
import javax.swing.JMenu;

/**
 * Base class of the application's menus.
 */
public class BaseMenu extends JMenu {

    public BaseMenu() {
        super();
    }

    public BaseMenu(String s) {
        super(s);
    }

    public BaseMenu(Action a) {
        super(a);
    }

    public BaseMenu(String s, boolean tearOff) {
        super(s, tearOff);
    }
}
