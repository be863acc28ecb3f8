package com.tf.common.control;

import javax.swing.JMenuBar;

/**
 * Base class of the application's menu bars.
 */
public class BaseMenuBar extends JMenuBar {

    public BaseMenuBar() {
        super();
    }

    /**
     * @param isSwing true for a lightweight menu bar; popups are made heavyweight otherwise
     */
    public BaseMenuBar(boolean isSwing) {
        super();
        javax.swing.JPopupMenu.setDefaultLightWeightPopupEnabled(isSwing);
    }
}
