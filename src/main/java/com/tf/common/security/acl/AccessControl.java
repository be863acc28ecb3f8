package com.tf.common.security.acl;

import java.util.Properties;

/**
 * Permissions of actions, by action name. A name that is not listed is allowed.
 */
public class AccessControl {

    /** The action is allowed. */
    public static final int ALLOW = 1;

    /** The action is left out of menus. */
    public static final int DENY = 2;

    /** The action is shown but disabled. */
    public static final int DISABLE = 4;

    private final Properties permissions;

    /**
     * @param permissions action name to "allow", "deny" or "disable"
     */
    public AccessControl(Properties permissions) {
        this.permissions = permissions;
    }

    public int getPermission(String actionName) {
        String value = permissions.getProperty(actionName, "").trim();
        if (value.equalsIgnoreCase("deny")) {
            return DENY;
        }
        if (value.equalsIgnoreCase("disable")) {
            return DISABLE;
        }
        return ALLOW;
    }
}
