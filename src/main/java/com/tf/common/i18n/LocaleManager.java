package com.tf.common.i18n;

import java.util.Locale;

/**
 * The application's locale.
 */
public class LocaleManager {

    public static Locale getLocale() {
        return Locale.getDefault();
    }
}
