package com.tf.common.i18n;

import java.nio.charset.Charset;

/**
 * The encodings of the machine.
 */
public class EncodingUtil {

    /** @return the name of the Java default charset, such as "UTF-8" */
    public static String getSystemEncoding() {
        return Charset.defaultCharset().name();
    }
}
