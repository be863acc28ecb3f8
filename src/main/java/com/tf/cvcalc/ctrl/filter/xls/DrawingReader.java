package com.tf.cvcalc.ctrl.filter.xls;

import com.tf.calc.doc.CalcSheet;
import com.tf.cvcalc.doc.AnchorRange;
import com.tf.cvcalc.doc.ClientAnchor;
import com.tf.cvcalc.doc.ShapeObject;

import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import org.apache.poi.hssf.usermodel.HSSFAnchor;
import org.apache.poi.hssf.usermodel.HSSFChildAnchor;
import org.apache.poi.hssf.usermodel.HSSFClientAnchor;
import org.apache.poi.hssf.usermodel.HSSFPatriarch;
import org.apache.poi.hssf.usermodel.HSSFPicture;
import org.apache.poi.hssf.usermodel.HSSFPictureData;
import org.apache.poi.hssf.usermodel.HSSFShape;
import org.apache.poi.hssf.usermodel.HSSFShapeGroup;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.ooxml.util.POIXMLUnits;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.util.Units;
import org.apache.poi.xssf.usermodel.XSSFAnchor;
import org.apache.poi.xssf.usermodel.XSSFChart;
import org.apache.poi.xssf.usermodel.XSSFChartSheet;
import org.apache.poi.xssf.usermodel.XSSFClientAnchor;
import org.apache.poi.xssf.usermodel.XSSFDrawing;
import org.apache.poi.xssf.usermodel.XSSFGraphicFrame;
import org.apache.poi.xssf.usermodel.XSSFPicture;
import org.apache.poi.xssf.usermodel.XSSFPictureData;
import org.apache.poi.xssf.usermodel.XSSFRichTextString;
import org.apache.poi.xssf.usermodel.XSSFShape;
import org.apache.poi.xssf.usermodel.XSSFShapeGroup;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.openxmlformats.schemas.drawingml.x2006.main.CTGroupShapeProperties;
import org.openxmlformats.schemas.drawingml.x2006.main.CTGroupTransform2D;
import org.openxmlformats.schemas.drawingml.x2006.main.CTPoint2D;
import org.openxmlformats.schemas.drawingml.x2006.main.CTPositiveSize2D;
import org.openxmlformats.schemas.drawingml.x2006.main.CTShapeProperties;
import org.openxmlformats.schemas.drawingml.x2006.main.CTTransform2D;

/**
 * Reads the pictures and charts of a sheet of an .xls or .xlsx file into the book's sheet as
 * {@link ShapeObject}s, in drawing order, also those inside groups. A picture keeps its image;
 * one in a format ImageIO cannot read, such as EMF or WMF, is left out. A chart keeps its
 * title. A chart sheet becomes a sheet with one chart over a fixed area. The charts of .xls
 * files are left out, as POI gives no place on the sheet for them.
 * <p>
 * Places are worked out in pixels at 100 % zoom from the column widths and row heights of the
 * book's sheet, which must be read before.
 */
public class DrawingReader {

    /** The last column of the area a chart sheet's chart covers. */
    private static final int CHART_SHEET_LAST_COLUMN = 9;

    /** The last row of the area a chart sheet's chart covers. */
    private static final int CHART_SHEET_LAST_ROW = 24;

    private final CalcSheet sheet;

    private DrawingReader(CalcSheet sheet) {
        this.sheet = sheet;
    }

    /** Adds the pictures and charts of the POI sheet to the sheet. */
    public static void read(Sheet poiSheet, CalcSheet sheet) {
        DrawingReader reader = new DrawingReader(sheet);
        if (poiSheet instanceof XSSFChartSheet) {
            reader.readChartSheet((XSSFChartSheet) poiSheet);
        } else if (poiSheet instanceof XSSFSheet) {
            XSSFDrawing drawing = ((XSSFSheet) poiSheet).getDrawingPatriarch();
            if (drawing != null) {
                reader.readShapes(drawing, drawing.getShapes(), null);
            }
        } else if (poiSheet instanceof HSSFSheet) {
            HSSFPatriarch patriarch = ((HSSFSheet) poiSheet).getDrawingPatriarch();
            if (patriarch != null) {
                reader.readShapes(patriarch.getChildren(), null);
            }
        }
    }

    private void readChartSheet(XSSFChartSheet chartSheet) {
        String title = null;
        XSSFDrawing drawing = chartSheet.getDrawingPatriarch();
        if (drawing != null && !drawing.getCharts().isEmpty()) {
            title = titleOf(drawing.getCharts().get(0));
        }
        AnchorRange area = new AnchorRange(0, 0, 0, 0, CHART_SHEET_LAST_ROW, AnchorRange.FULL_ROW,
                CHART_SHEET_LAST_COLUMN, AnchorRange.FULL_COLUMN);
        sheet.getShapes().add(new ShapeObject(new ClientAnchor(area), new ShapeObject.ChartModel(title)));
    }

    /**
     * Reads shapes of an .xlsx drawing.
     *
     * @param group maps the child coordinates of the group that holds the shapes to pixels of
     *        the sheet; null for the shapes at the top of the drawing, which are anchored to cells
     */
    private void readShapes(XSSFDrawing drawing, List<XSSFShape> shapes, AffineTransform group) {
        // Reading the shapes has just tied each chart to the frame that shows it.
        Map<XSSFGraphicFrame, XSSFChart> charts = new IdentityHashMap<XSSFGraphicFrame, XSSFChart>();
        for (XSSFChart chart : drawing.getCharts()) {
            if (chart.getGraphicFrame() != null) {
                charts.put(chart.getGraphicFrame(), chart);
            }
        }
        for (XSSFShape shape : shapes) {
            Rectangle2D bounds = bounds(shape, group);
            if (bounds == null) {
                continue;
            }
            if (shape instanceof XSSFPicture) {
                XSSFPictureData data = ((XSSFPicture) shape).getPictureData();
                if (data != null) {
                    addPicture(data.getData(), bounds);
                }
            } else if (shape instanceof XSSFGraphicFrame) {
                XSSFChart chart = charts.get(shape);
                if (chart != null) {
                    add(bounds, new ShapeObject.ChartModel(titleOf(chart)));
                }
            } else if (shape instanceof XSSFShapeGroup) {
                XSSFShapeGroup shapeGroup = (XSSFShapeGroup) shape;
                CTGroupShapeProperties properties = shapeGroup.getCTGroupShape().getGrpSpPr();
                CTGroupTransform2D xfrm = properties == null ? null : properties.getXfrm();
                if (xfrm != null && xfrm.getChOff() != null && xfrm.getChExt() != null) {
                    AffineTransform children = groupTransform(bounds, rectangle(xfrm.getChOff(), xfrm.getChExt()));
                    if (children != null) {
                        readShapes(drawing, drawing.getShapes(shapeGroup), children);
                    }
                }
            }
        }
    }

    /** @return where an .xlsx shape lies in pixels of the sheet, or null when that is not known */
    private Rectangle2D bounds(XSSFShape shape, AffineTransform group) {
        if (group == null) {
            XSSFAnchor anchor = shape.getAnchor();
            return anchor instanceof XSSFClientAnchor ? bounds((XSSFClientAnchor) anchor) : null;
        }
        Rectangle2D child = null;
        if (shape instanceof XSSFPicture) {
            CTShapeProperties properties = ((XSSFPicture) shape).getCTPicture().getSpPr();
            child = properties == null ? null : rectangle(properties.getXfrm());
        } else if (shape instanceof XSSFGraphicFrame) {
            child = rectangle(((XSSFGraphicFrame) shape).getCTGraphicalObjectFrame().getXfrm());
        } else if (shape instanceof XSSFShapeGroup) {
            CTGroupShapeProperties properties = ((XSSFShapeGroup) shape).getCTGroupShape().getGrpSpPr();
            CTGroupTransform2D xfrm = properties == null ? null : properties.getXfrm();
            child = xfrm == null ? null : rectangle(xfrm.getOff(), xfrm.getExt());
        }
        return child == null ? null : group.createTransformedShape(child).getBounds2D();
    }

    /** @return where a cell anchor of an .xlsx file lies in pixels; its offsets are in EMU */
    private Rectangle2D bounds(XSSFClientAnchor anchor) {
        double x1;
        double y1;
        if (anchor.getPosition() != null) {
            x1 = toPixels(POIXMLUnits.parseLength(anchor.getPosition().xgetX()));
            y1 = toPixels(POIXMLUnits.parseLength(anchor.getPosition().xgetY()));
        } else {
            x1 = columnX(anchor.getCol1()) + toPixels(anchor.getDx1());
            y1 = rowY(anchor.getRow1()) + toPixels(anchor.getDy1());
        }
        double x2;
        double y2;
        if (anchor.getSize() != null) {
            x2 = x1 + toPixels(anchor.getSize().getCx());
            y2 = y1 + toPixels(anchor.getSize().getCy());
        } else {
            x2 = columnX(anchor.getCol2()) + toPixels(anchor.getDx2());
            y2 = rowY(anchor.getRow2()) + toPixels(anchor.getDy2());
        }
        return span(x1, y1, x2, y2);
    }

    /**
     * Reads shapes of an .xls drawing.
     *
     * @param group maps the child coordinates of the group that holds the shapes to pixels of
     *        the sheet; null for the shapes at the top of the drawing, which are anchored to cells
     */
    private void readShapes(List<HSSFShape> shapes, AffineTransform group) {
        for (HSSFShape shape : shapes) {
            Rectangle2D bounds = bounds(shape.getAnchor(), group);
            if (bounds == null) {
                continue;
            }
            if (shape instanceof HSSFPicture) {
                HSSFPictureData data = ((HSSFPicture) shape).getPictureData();
                if (data != null) {
                    addPicture(data.getData(), bounds);
                }
            } else if (shape instanceof HSSFShapeGroup) {
                HSSFShapeGroup shapeGroup = (HSSFShapeGroup) shape;
                AffineTransform children = groupTransform(bounds, span(shapeGroup.getX1(), shapeGroup.getY1(),
                        shapeGroup.getX2(), shapeGroup.getY2()));
                if (children != null) {
                    readShapes(shapeGroup.getChildren(), children);
                }
            }
        }
    }

    /**
     * @return where an anchor of an .xls file lies in pixels, or null when that is not known; a
     *         cell anchor's offsets are in 1/1024 of a column's width and 1/256 of a row's height
     */
    private Rectangle2D bounds(HSSFAnchor anchor, AffineTransform group) {
        if (anchor instanceof HSSFClientAnchor && group == null) {
            HSSFClientAnchor cells = (HSSFClientAnchor) anchor;
            return span(columnX(cells.getCol1()) + fraction(cells.getDx1(), columnWidth(cells.getCol1()), AnchorRange.FULL_COLUMN),
                    rowY(cells.getRow1()) + fraction(cells.getDy1(), rowHeight(cells.getRow1()), AnchorRange.FULL_ROW),
                    columnX(cells.getCol2()) + fraction(cells.getDx2(), columnWidth(cells.getCol2()), AnchorRange.FULL_COLUMN),
                    rowY(cells.getRow2()) + fraction(cells.getDy2(), rowHeight(cells.getRow2()), AnchorRange.FULL_ROW));
        }
        if (anchor instanceof HSSFChildAnchor && group != null) {
            Rectangle2D child = span(anchor.getDx1(), anchor.getDy1(), anchor.getDx2(), anchor.getDy2());
            return group.createTransformedShape(child).getBounds2D();
        }
        return null;
    }

    /**
     * @return the mapping from a group's child coordinates, which span childSpace, to the
     *         pixels of the group's bounds, or null when the child space is empty
     */
    private static AffineTransform groupTransform(Rectangle2D bounds, Rectangle2D childSpace) {
        if (childSpace == null || childSpace.getWidth() <= 0 || childSpace.getHeight() <= 0) {
            return null;
        }
        AffineTransform transform = new AffineTransform();
        transform.translate(bounds.getX(), bounds.getY());
        transform.scale(bounds.getWidth() / childSpace.getWidth(), bounds.getHeight() / childSpace.getHeight());
        transform.translate(-childSpace.getX(), -childSpace.getY());
        return transform;
    }

    private static Rectangle2D rectangle(CTTransform2D xfrm) {
        return xfrm == null ? null : rectangle(xfrm.getOff(), xfrm.getExt());
    }

    private static Rectangle2D rectangle(CTPoint2D off, CTPositiveSize2D ext) {
        if (off == null || ext == null) {
            return null;
        }
        return new Rectangle2D.Double(POIXMLUnits.parseLength(off.xgetX()), POIXMLUnits.parseLength(off.xgetY()),
                ext.getCx(), ext.getCy());
    }

    private static Rectangle2D span(double x1, double y1, double x2, double y2) {
        return new Rectangle2D.Double(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
    }

    private static String titleOf(XSSFChart chart) {
        XSSFRichTextString title = chart.getTitleText();
        return title == null ? null : title.getString();
    }

    private void addPicture(byte[] data, Rectangle2D bounds) {
        BufferedImage image;
        try {
            image = ImageIO.read(new ByteArrayInputStream(data));
        } catch (IOException e) {
            // A picture that cannot be decoded is left out like one in an unknown format.
            image = null;
        }
        if (image != null) {
            add(bounds, new ShapeObject.Picture(image));
        }
    }

    private void add(Rectangle2D bounds, Object model) {
        int[] first = locate(bounds.getMinX(), bounds.getMinY());
        int[] last = locate(bounds.getMaxX(), bounds.getMaxY());
        AnchorRange range = new AnchorRange(first[2], first[3], first[0], first[1], last[2], last[3], last[0], last[1]);
        sheet.getShapes().add(new ShapeObject(new ClientAnchor(range), model));
    }

    /**
     * @return the column that holds the point, the offset of the point into it, the row that
     *         holds it and the offset into that
     */
    private int[] locate(double x, double y) {
        int col = 0;
        double left = 0;
        while (col < CalcSheet.MAX_COLUMNS - 1 && left + columnWidth(col) <= x) {
            left += columnWidth(col);
            col++;
        }
        int row = 0;
        double top = 0;
        while (row < CalcSheet.MAX_ROWS - 1 && top + rowHeight(row) <= y) {
            top += rowHeight(row);
            row++;
        }
        return new int[] { col, offset(x - left, columnWidth(col), AnchorRange.FULL_COLUMN),
                row, offset(y - top, rowHeight(row), AnchorRange.FULL_ROW) };
    }

    /** @return the part of size that lies into the cell, in units of which full make the cell */
    private static int offset(double into, int size, int full) {
        if (size <= 0) {
            return 0;
        }
        return (int) Math.max(0, Math.min(full, Math.round(into * full / size)));
    }

    /** @return the pixels that units of which full make size stand for */
    private static double fraction(int units, int size, int full) {
        return (double) Math.max(0, Math.min(full, units)) * size / full;
    }

    private static double toPixels(long emu) {
        return (double) emu / Units.EMU_PER_PIXEL;
    }

    /** @return the pixels from the left edge of the sheet to the left edge of the column */
    private double columnX(int col) {
        double x = 0;
        for (int c = 0; c < col; c++) {
            x += columnWidth(c);
        }
        return x;
    }

    /** @return the pixels from the top edge of the sheet to the top edge of the row */
    private double rowY(int row) {
        double y = 0;
        for (int r = 0; r < row; r++) {
            y += rowHeight(r);
        }
        return y;
    }

    private int columnWidth(int col) {
        return sheet.getScaledColumnWidth(col, 1f);
    }

    private int rowHeight(int row) {
        return sheet.getScaledRowHeight(row, 1f);
    }
}
