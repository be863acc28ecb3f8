package com.tf.common.abs;

/**
 * A dialog of the application; the print preview is given the print dialog as one.
 */
public interface BaseDialog {
}
