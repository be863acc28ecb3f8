package com.tf.common.util;

import java.awt.Image;
import java.awt.Toolkit;
import java.net.URL;

/**
 * Loads images from the class path.
 */
public class ImageUtil {

    /**
     * @param requester a Class or any object whose class loader finds the image
     * @param path the resource path, such as "com/tf/cvcalc/view/images/x.gif"
     * @return the image, or null when there is no such resource
     */
    public static Image getImage(Object requester, String path) {
        Class anchor = requester == null ? ImageUtil.class : requester instanceof Class ? (Class) requester : requester.getClass();
        ClassLoader loader = anchor.getClassLoader();
        URL url = loader == null ? ClassLoader.getSystemResource(path) : loader.getResource(path);
        return url == null ? null : Toolkit.getDefaultToolkit().createImage(url);
    }
}
