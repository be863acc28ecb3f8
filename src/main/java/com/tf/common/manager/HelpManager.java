package com.tf.common.manager;

import com.tf.cvcalc.doc.MessageResources;

import java.awt.Component;
import java.text.MessageFormat;

import javax.swing.JOptionPane;

/**
 * Shows the help of the application's topics; the viewer comes without help pages, which it
 * tells.
 */
public class HelpManager {

    private static final HelpManager instance = new HelpManager();

    public static HelpManager getInstance() {
        return instance;
    }

    /** Shows the help of the topic over the component. */
    public void showHelp(Component owner, int topic) {
        JOptionPane.showMessageDialog(owner, MessageFormat.format(MessageResources.getString("ID_MSG_NO_HELP"), topic),
                MessageResources.getString("ID_PREVIEW_STR_HELP"), JOptionPane.INFORMATION_MESSAGE);
    }
}
