/*
 * A shared condition that is true whenever chart view is disabled. Otherwise it is true only when
 * at least one open book has a chart frame that is not iconified.
 */
package com.tf.cvcalc.view.ui;

import com.tf.common.util.AppEnvironment;
import com.tf.cvcalc.ctrl.ActionCondition;
import com.tf.cvcalc.doc.AppContext;
import com.tf.cvcalc.view.AppSettings;
import com.tf.cvcalc.view.chart.util.ChartUtil;

import java.awt.Frame;

/**
 * Checks if any chart frame is not iconified.
 */
public class ChartStateCheck extends ActionCondition {
    /** The supplier instance. */
    public static final ActionCondition INSTANCE = new ChartStateCheck();

    /**
     * Creates a new instance of <code>ChartStateCheck</code>. Hidden.
     */
    private ChartStateCheck() {
    }

    /**
     * {@inheritDoc}
     */
    public boolean isEnabled() {
        if (AppEnvironment.isChartViewEnabled()) {
            AppSettings appContext = (AppSettings) AppContext.getApplication();

            // Books without a chart frame are skipped. The scan stops at the first non-iconified
            // frame, and with no books the loop finds nothing and the result is false.
            for (int i = 0; i < appContext.getBookCount(); i++) {
                Frame chartFrame = ChartUtil.getChartFrame(appContext.getBook(i));
                if (chartFrame != null && chartFrame.getState() != Frame.ICONIFIED) {
                    return true;
                }
            }

            return false;
        }
        return true;
    }
}
