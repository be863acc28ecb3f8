package com.tf.cvcalc.view;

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
}
