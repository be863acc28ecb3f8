package com.tf.common.debug;

/**
 * Whether the program prints what it does while it works, for finding faults: the system
 * property <code>calc.debug</code> set to "true".
 */
public class DebugFlags {

    public static final boolean DEBUG = Boolean.getBoolean("calc.debug");
}
