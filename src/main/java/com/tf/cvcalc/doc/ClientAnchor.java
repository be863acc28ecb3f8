package com.tf.cvcalc.doc;

/**
 * Where a shape sits on a sheet: the cells it covers, with offsets into the first and last of
 * them. Also measures distances along the columns and rows of a sheet in pixels.
 */
public class ClientAnchor {

    private final AnchorRange bounds;

    public ClientAnchor(AnchorRange bounds) {
        this.bounds = bounds;
    }

    public AnchorRange getBounds() {
        return bounds;
    }

    /**
     * @return the pixels at the zoom from the left edge of col1 to offset/1024 of the width of
     *         col2; negative when that point lies left of col1. Hidden columns count as 0.
     */
    public static int getWidth(int col1, int col2, int offset, Sheet sheet, float zoom) {
        int width = 0;
        for (int c = col1; c < col2; c++) {
            width += sheet.getScaledColumnWidth(c, zoom);
        }
        for (int c = col2; c < col1; c++) {
            width -= sheet.getScaledColumnWidth(c, zoom);
        }
        return width + Math.round(offset * sheet.getScaledColumnWidth(col2, zoom) / (float) AnchorRange.FULL_COLUMN);
    }

    /**
     * @return the pixels at the zoom from the top edge of row1 to offset/256 of the height of
     *         row2; negative when that point lies above row1. Hidden rows count as 0.
     */
    public static int getHeight(int row1, int row2, int offset, Sheet sheet, float zoom) {
        int height = 0;
        for (int r = row1; r < row2; r++) {
            height += sheet.getScaledRowHeight(r, zoom);
        }
        for (int r = row2; r < row1; r++) {
            height -= sheet.getScaledRowHeight(r, zoom);
        }
        return height + Math.round(offset * sheet.getScaledRowHeight(row2, zoom) / (float) AnchorRange.FULL_ROW);
    }
}
