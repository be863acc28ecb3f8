package com.tf.common.control;

import javax.swing.Icon;
import javax.swing.JButton;

/**
 * Flat button that shows an icon and draws its border only while the mouse is over it.
 */
public class IconButton extends JButton {

    public IconButton(String text, Icon icon) {
        super(text, icon);
        setRolloverEnabled(true);
        setFocusPainted(false);
    }
}
