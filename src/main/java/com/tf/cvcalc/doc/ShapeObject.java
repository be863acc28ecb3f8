package com.tf.cvcalc.doc;

import com.tf.drawing.DrawingShape;

/**
 * A picture or chart placed on a sheet: where it sits and what it shows.
 */
public class ShapeObject implements DrawingShape {

    private final ClientAnchor anchor;

    private final Object model;

    /**
     * @param model what the shape shows: a java.awt.image.BufferedImage for a picture, a
     *        {@link ChartModel} for a chart
     */
    public ShapeObject(ClientAnchor anchor, Object model) {
        this.anchor = anchor;
        this.model = model;
    }

    /** @return the {@link ClientAnchor} of the shape */
    public Object getAnchor() {
        return anchor;
    }

    /** @return what the shape shows */
    public Object getModel() {
        return model;
    }

    /**
     * What is kept of a chart: its title.
     */
    public static class ChartModel {

        private final String title;

        /** @param title the chart's title, or null when it has none */
        public ChartModel(String title) {
            this.title = title;
        }

        /** @return the chart's title, or null when it has none */
        public String getTitle() {
            return title;
        }
    }
}
