package com.tf.cvcalc.doc;

import java.util.ArrayList;
import java.util.List;

/**
 * The merged areas of a sheet. Each area is shown as one cell: the value, format and text of
 * its top-left cell cover the whole area.
 */
public class MergedCells {

    private final List<CellBounds> areas = new ArrayList<CellBounds>();

    public void add(CellBounds area) {
        areas.add(area);
    }

    /** @return the merged area that holds the cell, or null */
    public CellBounds find(int row, int col) {
        for (CellBounds area : areas) {
            if (area.contains(row, col)) {
                return area;
            }
        }
        return null;
    }

    /** @return the merged areas that overlap b */
    public List<CellBounds> findAll(CellBounds b) {
        List<CellBounds> found = new ArrayList<CellBounds>();
        for (CellBounds area : areas) {
            if (overlaps(area, b)) {
                found.add(area);
            }
        }
        return found;
    }

    /**
     * @return the smallest bounds that hold b and every merged area they overlap; b itself when
     *         it overlaps none
     */
    public CellBounds expand(CellBounds b) {
        CellBounds result = b;
        boolean grown = true;
        while (grown) {
            grown = false;
            for (CellBounds area : areas) {
                if (overlaps(area, result) && !holds(result, area)) {
                    result = new CellBounds(Math.min(result.getFirstRow(), area.getFirstRow()),
                            Math.min(result.getFirstColumn(), area.getFirstColumn()),
                            Math.max(result.getLastRow(), area.getLastRow()),
                            Math.max(result.getLastColumn(), area.getLastColumn()));
                    grown = true;
                }
            }
        }
        return result;
    }

    private static boolean overlaps(CellBounds a, CellBounds b) {
        return a.getFirstRow() <= b.getLastRow() && b.getFirstRow() <= a.getLastRow()
                && a.getFirstColumn() <= b.getLastColumn() && b.getFirstColumn() <= a.getLastColumn();
    }

    /** @return true when outer holds all of inner */
    private static boolean holds(CellBounds outer, CellBounds inner) {
        return outer.getFirstRow() <= inner.getFirstRow() && outer.getLastRow() >= inner.getLastRow()
                && outer.getFirstColumn() <= inner.getFirstColumn() && outer.getLastColumn() >= inner.getLastColumn();
    }
}
