package com.tf.cvcalc.view;

import com.tf.cvcalc.doc.Sheet;

import java.awt.Component;
import java.awt.Container;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;

import javax.swing.JOptionPane;

/**
 * Helpers of the view: messages, texts and view events.
 */
public class Alerts {

    /** @return the index of the mnemonic character in the text, ignoring case, or -1 */
    public static int indexOfMnemonic(String text, int mnemonic) {
        if (text == null) {
            return -1;
        }
        return text.toUpperCase().indexOf(Character.toUpperCase((char) mnemonic));
    }

    /** @return true for the events after which the view shows another sheet */
    public static boolean isViewProperty(String name) {
        return "activeSheet".equals(name) || "activeBook".equals(name) || "activeWindow".equals(name);
    }

    /** Brings the cell into the view, which is painted again. */
    public static void moveActiveCell(BookView view, Sheet sheet, int row, int col) {
        view.scrollTo(view.getActiveSheetView(), row, col);
        view.refresh();
    }

    /** @return true while Scroll Lock is on: the moving keys then scroll the view only */
    public static boolean isScrollLocked() {
        try {
            return Toolkit.getDefaultToolkit().getLockingKeyState(KeyEvent.VK_SCROLL_LOCK);
        } catch (UnsupportedOperationException e) {
            return false;
        }
    }

    /** @return true when a window shows one book and opening another replaces it */
    public static boolean isSingleBookMode() {
        return com.tf.common.util.AppEnvironment.isSingleFrameMode();
    }

    /**
     * Shows the message of that key over the active view.
     *
     * @param key a key of the messages
     * @param type a JOptionPane message type
     */
    public static void showMessage(String key, int type) {
        showAlert(com.tf.cvcalc.doc.MessageResources.getString(key), type);
    }

    /**
     * Shows a message over the active view.
     *
     * @param text the message; null shows nothing, as after a cancelled prompt
     * @param type a JOptionPane message type
     */
    public static void showAlert(String text, int type) {
        if (text != null) {
            JOptionPane.showMessageDialog((Component) ActiveFrameRegistry.getActiveView(), text,
                    com.tf.cvcalc.view.ui.ViewerResources.title, type);
        }
    }

    /** @return the component of that name inside the container, or null */
    public static Component findComponent(Container container, String name) {
        if (container == null) {
            return null;
        }
        for (Component c : container.getComponents()) {
            if (name.equals(c.getName())) {
                return c;
            }
            if (c instanceof Container) {
                Component found = findComponent((Container) c, name);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
