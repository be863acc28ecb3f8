package com.tf.cvcalc.doc;

/**
 * Helpers for the cell ranges of a sheet.
 */
public class RangeUtil {

    /**
     * Leaves the rows hidden by the sheet's autofilter out of a range: each area is split into
     * the runs of rows between them, which keep the area's columns. The active cell stays; the
     * active area becomes the run that holds it, or the first run of the area that held it.
     *
     * @return the split range, or the range itself when the sheet has no autofilter or when
     *         every row of it is hidden by the filter
     */
    public static CellRange expandForFilter(Sheet sheet, CellRange range) {
        AutoFilter filter = sheet.getAutoFilter();
        if (filter == null) {
            return range;
        }
        CellRange split = new CellRange(range.getSheetIndex());
        int activeIndex = -1;
        for (int i = 0; i < range.getCount(); i++) {
            CellBounds area = range.getAreaAt(i);
            int start = -1;
            for (int row = area.getFirstRow(); row <= area.getLastRow() + 1; row++) {
                boolean gap = row > area.getLastRow() || filter.isRowFiltered(row);
                if (!gap && start < 0) {
                    start = row;
                } else if (gap && start >= 0) {
                    split.addArea(new CellBounds(start, area.getFirstColumn(), row - 1, area.getLastColumn()));
                    boolean holdsActive = split.getAreaAt(split.getCount() - 1).contains(range.getActiveRow(), range.getActiveColumn());
                    if (i == range.getActiveIndex() && (activeIndex < 0 || holdsActive)) {
                        activeIndex = split.getCount() - 1;
                    }
                    start = -1;
                }
            }
        }
        if (split.getCount() == 0) {
            return range;
        }
        split.setActiveIndex(Math.max(0, activeIndex));
        split.setActiveCell(range.getActiveRow(), range.getActiveColumn());
        return split;
    }
}
