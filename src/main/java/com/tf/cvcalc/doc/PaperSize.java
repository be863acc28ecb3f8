package com.tf.cvcalc.doc;

/**
 * A paper size: its name, its width and height in points (1/72 inch) when upright, and the
 * number that workbook files give it.
 */
public class PaperSize {

    private final String name;

    private final double width;

    private final double height;

    private final int code;

    /**
     * @param width the width in points, held upright
     * @param height the height in points
     * @param code the number of the paper size in workbook files
     */
    public PaperSize(String name, double width, double height, int code) {
        this.name = name;
        this.width = width;
        this.height = height;
        this.code = code;
    }

    /** @return the width in points, held upright */
    public double getWidth() {
        return width;
    }

    /** @return the height in points, held upright */
    public double getHeight() {
        return height;
    }

    /** @return the number of the paper size in workbook files */
    public int getCode() {
        return code;
    }

    /** @return the name, as the paper list shows it */
    public String toString() {
        return name;
    }
}
