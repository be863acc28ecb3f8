package com.tf.cvcalc.doc;

/**
 * A sheet of a workbook.
 */
public class Sheet {

    private float zoom = 1f;

    /** @return the zoom factor, 1 for 100 % */
    public float getZoom() {
        return zoom;
    }

    public void setZoom(float zoom) {
        this.zoom = zoom;
    }
}
