package com.tf.cvcalc.view;

import com.tf.cvcalc.doc.filter.ImportFilter;

/**
 * Told on the loader thread when a filter has read its file.
 */
public interface FilterListener {

    void onFilterLoaded(ImportFilter filter);
}
