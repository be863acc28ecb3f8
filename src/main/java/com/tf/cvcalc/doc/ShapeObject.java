package com.tf.cvcalc.doc;

import com.tf.drawing.DrawingShape;

/**
 * A picture or chart placed on a sheet: where it sits and what it shows.
 */
public class ShapeObject implements DrawingShape {

    private ClientAnchor anchor;

    private final Object model;

    /**
     * @param model what the shape shows: a {@link Picture} or a {@link ChartModel}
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

    /** Moves the shape to the anchor. */
    public void setBounds(ClientAnchor anchor) {
        this.anchor = anchor;
    }

    /** A picture's image. */
    public static class Picture implements ShapeHost {

        private final java.awt.image.BufferedImage image;

        public Picture(java.awt.image.BufferedImage image) {
            this.image = image;
        }

        public java.awt.image.BufferedImage getImage() {
            return image;
        }
    }

    /**
     * What is kept of a chart: its title.
     */
    public static class ChartModel implements ShapeHost {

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
