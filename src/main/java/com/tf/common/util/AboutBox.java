package com.tf.common.util;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Frame;
import java.awt.Image;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * The modal about box: the product image and name, and an OK button.
 */
public class AboutBox {

    public static void show(Frame owner, Image image, Color textColor, String productName) {
        final JDialog dialog = new JDialog(owner, productName, true);
        dialog.setName("AboutBox");
        JLabel picture = new JLabel(image == null ? null : new ImageIcon(image));
        JLabel name = new JLabel(productName, SwingConstants.CENTER);
        name.setForeground(textColor);
        name.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        JButton ok = new JButton("OK");
        ok.addActionListener(e -> dialog.dispose());
        JPanel buttons = new JPanel();
        buttons.add(ok);
        dialog.getContentPane().add(picture, BorderLayout.NORTH);
        dialog.getContentPane().add(name, BorderLayout.CENTER);
        dialog.getContentPane().add(buttons, BorderLayout.SOUTH);
        dialog.getRootPane().setDefaultButton(ok);
        dialog.pack();
        dialog.setLocationRelativeTo(owner);
        dialog.setVisible(true);
    }
}
