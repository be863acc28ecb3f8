package com.tf.common.filter;

import com.tf.cvcalc.ctrl.filter.ProgressSource;

/**
 * Shows the progress of a long task.
 */
public interface ProgressDisplay {

    void startProgress(ProgressSource source);

    void stopProgress();

    void setStatus(String status);

    void setProgress(int progress);
}
