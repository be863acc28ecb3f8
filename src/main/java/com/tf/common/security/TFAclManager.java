package com.tf.common.security;

import com.tf.common.security.acl.AccessControl;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Holds the access control list named by the system property <code>calc.acl</code>.
 */
public class TFAclManager {

    private static AccessControl accessControl;

    private static boolean loaded;

    /**
     * @return the access control, or null when none is set
     */
    public static synchronized AccessControl getAccessControl() {
        if (!loaded) {
            loaded = true;
            String path = System.getProperty("calc.acl");
            if (path != null) {
                Properties permissions = new Properties();
                try (InputStream in = new FileInputStream(path)) {
                    permissions.load(in);
                } catch (IOException e) {
                    throw new IllegalStateException("cannot read the access control list " + path, e);
                }
                accessControl = new AccessControl(permissions);
            }
        }
        return accessControl;
    }
}
