package com.tf.common.util;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Loads icons from the class path.
 */
public class IconLoader {

    /**
     * @param requester a Class or any object whose class loader finds the image
     * @param path the resource path, such as "com/tf/cvcalc/view/images/x.png"
     * @return the icon, or null when there is no such resource
     */
    public static Icon loadIcon(Object requester, String path) {
        java.awt.Image image = ImageUtil.getImage(requester, path);
        return image == null ? null : new ImageIcon(image);
    }
}
