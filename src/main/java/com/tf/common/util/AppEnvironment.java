package com.tf.common.util;

/**
 * Settings of the running program, read from system properties; each is false unless set to
 * "true".
 */
public class AppEnvironment {

    /** <code>calc.singleFrame</code>: closing the last book keeps its window, empty and hidden. */
    public static boolean isSingleFrameMode() {
        return Boolean.getBoolean("calc.singleFrame");
    }

    /** <code>calc.closeLock</code>: books cannot be closed. */
    public static boolean isCloseLocked() {
        return Boolean.getBoolean("calc.closeLock");
    }

    /** <code>calc.customFileSystem</code>: paths may name a custom file system. */
    public static boolean isCustomFileSystemEnabled() {
        return Boolean.getBoolean("calc.customFileSystem");
    }

    /** <code>calc.chartView</code>: charts are shown in frames of their own. */
    public static boolean isChartViewEnabled() {
        return Boolean.getBoolean("calc.chartView");
    }

    /** <code>calc.customLook</code>: the drop-down buttons of the grid use the program's own arrow button. */
    public static boolean isCustomLookEnabled() {
        return Boolean.getBoolean("calc.customLook");
    }

    /** <code>calc.simplePrint</code>: printing goes straight to the platform's print job and dialog. */
    public static boolean isSimplePrint() {
        return Boolean.getBoolean("calc.simplePrint");
    }

    /** <code>calc.filterSupport</code>: without a print service, printing goes through a print filter. */
    public static boolean hasFilterSupport() {
        return Boolean.getBoolean("calc.filterSupport");
    }
}
