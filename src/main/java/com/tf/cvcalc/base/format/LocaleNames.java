package com.tf.cvcalc.base.format;

import java.util.Locale;

/**
 * Names of locales.
 */
public class LocaleNames {

    /** @return the name such as "ko_KR" */
    public static String getName(Locale locale) {
        return locale.getLanguage() + "_" + locale.getCountry();
    }
}
