/*
 * A static loader for the viewer icon and the unhide-column cursor. Each is built on first request
 * and then cached in a static field. Images come from ImageUtil.getImage, which is given a class
 * looked up by name.
 */
package com.tf.cvcalc.view.ui;

import com.tf.common.util.ImageUtil;

import java.awt.Cursor;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;

/**
 * This class loads the ui resources.
 */
public class UiResources {
    private static Image icon;
    private static Cursor unhideCursor = null;

    static Class viewClass;
    
    static Class uiClass;

    public static Image loadImage(String path, Object res) {
        return ImageUtil.getImage(res, path);
    }

    public static Image getIcon() {
        if (icon == null) {
            if (viewClass == null) {
                // The class is looked up only once and kept in viewClass for later calls.
                viewClass = classForName("com.tf.cvcalc.view.hd");
            }
            String path = "com/tf/cvcalc/view/images/calc_CalcViewerIcon.gif";
            icon = loadImage(path, viewClass);
        }
        return icon;
    }
    
    public static Cursor getUnhideCursor() {
        if (unhideCursor == null) {
            if (uiClass == null) {
                uiClass = classForName("com.tf.calc.view.ui.pb");
            }
            Image unhideImage = loadImage("com/tf/cvcalc/view/images/cvcalc_double_extends.gif", uiClass);
            Toolkit toolkit = Toolkit.getDefaultToolkit();
            // The hotspot is at (10, 7) in the image, and the cursor is named UnhideColCursor.
            unhideCursor = toolkit.createCustomCursor(unhideImage, new Point(10, 7), "UnhideColCursor");
        }
        return unhideCursor;
    }
    
    /**
     * Turns the checked ClassNotFoundException into a NoClassDefFoundError, so a class that cannot
     * be found surfaces as an Error instead of as a null.
     */
    static Class classForName(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
