package com.tf.cvcalc.view.chart.util;

import com.tf.cvcalc.doc.Workbook;
import com.tf.cvcalc.view.DocumentView;

import java.awt.Frame;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Frames of document views.
 */
public class ChartUtil {

    private static final Map<Workbook, Frame> chartFrames = new WeakHashMap<Workbook, Frame>();

    /** @return the frame that shows the charts of the book, or null */
    public static Frame getChartFrame(Workbook book) {
        return chartFrames.get(book);
    }

    /** @return the frame of the view, which owns its dialogs, or null when it is no frame */
    public static Frame getOwnerFrame(DocumentView view) {
        return view instanceof Frame ? (Frame) view : null;
    }
}
