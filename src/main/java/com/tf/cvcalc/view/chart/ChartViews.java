package com.tf.cvcalc.view.chart;

import com.tf.cvcalc.doc.ShapeHost;
import com.tf.cvcalc.doc.ShapeObject;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * The chart views of a book view, one for each chart.
 */
public class ChartViews {

    private final Map<ShapeHost, ChartView> views = new WeakHashMap<ShapeHost, ChartView>();

    /** @return the view of the chart, made on its first use */
    public ChartView getChartView(ShapeHost chart) {
        return views.computeIfAbsent(chart, c -> new ChartView(
                c instanceof ShapeObject.ChartModel ? ((ShapeObject.ChartModel) c).getTitle() : null));
    }
}
