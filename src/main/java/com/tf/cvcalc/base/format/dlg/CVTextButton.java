package com.tf.cvcalc.base.format.dlg;

import java.awt.BorderLayout;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * A text field with a small button beside it, which moves the focus into the field. The button
 * is its first child, the field its second.
 */
public class CVTextButton extends JPanel {

    private final JTextField field = new JTextField(16);

    public CVTextButton() {
        super(new BorderLayout(2, 0));
        JButton button = new JButton("...");
        button.setMargin(new java.awt.Insets(0, 2, 0, 2));
        button.addActionListener(e -> {
            field.requestFocusInWindow();
            field.selectAll();
        });
        add(button, BorderLayout.EAST);
        add(field, BorderLayout.CENTER);
    }
}
