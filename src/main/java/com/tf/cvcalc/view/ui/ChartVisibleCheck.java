/*
 * A shared condition that, while chart view is enabled, holds only if some open book's chart frame
 * is visible. With chart view disabled it always holds.
 */
package com.tf.cvcalc.view.ui;

import com.tf.common.util.AppEnvironment;
import com.tf.cvcalc.ctrl.ActionCondition;
import com.tf.cvcalc.doc.AppContext;
import com.tf.cvcalc.view.AppSettings;
import com.tf.cvcalc.view.chart.util.ChartUtil;

import java.awt.Frame;

/**
 * Checks if the ChartFrame is visible.
 */
public class ChartVisibleCheck extends ActionCondition {
    /** The supplier instance. */
    public static final ActionCondition INSTANCE = new ChartVisibleCheck();

    /**
     * Creates a new instance of <code>ChartVisibleCheck</code>. Hidden.
     */
    private ChartVisibleCheck() {
    }

    /**
     * {@inheritDoc}
     */
    public boolean isEnabled() {
        if (AppEnvironment.isChartViewEnabled()) {
            AppSettings appContext = (AppSettings) AppContext.getApplication();

            // The scan stops at the first visible frame, and books without a chart frame are
            // skipped. With zero books, or only hidden frames, the result is false.
            for (int i = 0; i < appContext.getBookCount(); i++) {
                Frame chartFrame = ChartUtil.getChartFrame(appContext.getBook(i));
                if (chartFrame != null) {
                    if (chartFrame.isVisible()) {
                        return true;
                    }
                }
            }
            return false;
        }
        return true;
    }
}
