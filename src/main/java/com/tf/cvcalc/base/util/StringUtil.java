package com.tf.cvcalc.base.util;

import java.text.MessageFormat;

/**
 * Text helpers of the viewer.
 */
public class StringUtil {

    /**
     * @param pattern a {@link MessageFormat} pattern, such as "''{0}'' is protected."
     * @return the pattern with its arguments filled in
     */
    public static String format(String pattern, Object... args) {
        return MessageFormat.format(pattern, args);
    }
}
