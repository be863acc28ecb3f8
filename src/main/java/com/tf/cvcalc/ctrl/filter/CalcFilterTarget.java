package com.tf.cvcalc.ctrl.filter;

import com.tf.common.filter.FilterTarget;

/**
 * The pages of a book that a print filter exports.
 */
public interface CalcFilterTarget extends FilterTarget {
}
