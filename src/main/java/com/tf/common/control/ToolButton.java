/*
 * Toolbar button that paints no focus ring and keeps a one-pixel margin on every side.
 */
package com.tf.common.control;

import javax.swing.Icon;
import javax.swing.JButton;

/**
 * Toolbar button without a focus ring.
 */
public class ToolButton extends JButton {

    public ToolButton(String text, Icon icon) {
        super(text, icon);
        setFocusPainted(false);
        setMargin(new java.awt.Insets(1, 1, 1, 1));
    }
}
