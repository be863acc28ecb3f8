package com.tf.cvcalc.view;

import com.tf.cvcalc.doc.Sheet;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

/**
 * The outline bar of a book view, beside the row headers or above the column headers. For each
 * group of rows (or columns) of the sheet shown, at each outline level, it draws a bracket along
 * the grouped rows as the grid shows them and a box after the group's last row: "-" to collapse
 * the group (hide its rows), "+" to expand it when all its rows are hidden. It takes no room
 * while nothing is grouped. In the bar of the columns, "row" below stands for "column".
 */
public class OutlineBar extends JComponent {

    /** The room of one outline level across the bar. */
    private static final int LEVEL_SIZE = 14;

    /** The room across the bar besides the levels. */
    private static final int MARGIN = 4;

    /** The side of a box. */
    private static final int BOX = 9;

    private static final Color BACKGROUND = new Color(0xF4, 0xF4, 0xF4);

    private final BookView view;

    private final boolean columns;

    /** The boxes painted last, with the first and last row (column) of their groups. */
    private final List<int[]> boxes = new ArrayList<int[]>();

    /**
     * @param view the book view whose sheet the bar shows
     * @param columns true for the bar of the columns, false for the bar of the rows
     */
    public OutlineBar(BookView view, boolean columns) {
        this.view = view;
        this.columns = columns;
        addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                clicked(columns ? e.getY() : e.getX(), columns ? e.getX() : e.getY());
            }
        });
    }

    public Dimension getPreferredSize() {
        Sheet sheet = view.getSheet();
        int levels = sheet == null ? 0 : maxLevel(sheet);
        int size = levels == 0 ? 0 : levels * LEVEL_SIZE + MARGIN;
        return columns ? new Dimension(0, size) : new Dimension(size, 0);
    }

    protected void paintComponent(Graphics g0) {
        boxes.clear();
        Sheet sheet = view.getSheet();
        int levels = sheet == null ? 0 : maxLevel(sheet);
        if (levels == 0) {
            return;
        }
        Graphics2D g = (Graphics2D) g0.create();
        g.setColor(BACKGROUND);
        g.fillRect(0, 0, getWidth(), getHeight());
        // The bar is painted as the bar of the rows: x across it, y along it. For the columns
        // the two are swapped.
        if (columns) {
            g.transform(new AffineTransform(0, 1, 1, 0, 0, 0));
        }
        float zoom = sheet.getZoom();
        // The grid starts after the header of the sheet pane, wherever the pane sits.
        Point pane = SwingUtilities.convertPoint(view.getActiveSheetView(), 0, 0, this);
        int start = columns ? pane.x + Math.round(SheetPane.ROW_HEADER_WIDTH * zoom)
                : pane.y + Math.round(SheetPane.COLUMN_HEADER_HEIGHT * zoom);
        int frozenFirst = columns ? sheet.getFrozenLeft() : sheet.getFrozenTop();
        int frozen = columns ? sheet.getFrozenColumns() : sheet.getFrozenRows();
        int scrolled = columns ? view.getScrollState().getLeftColumn() : view.getScrollState().getTopRow();
        int frozenSize = 0;
        for (int i = frozenFirst; i < frozen; i++) {
            frozenSize += size(sheet, i, zoom);
        }
        paintPart(g, sheet, levels, frozenFirst, frozen, start, start + frozenSize, zoom);
        paintPart(g, sheet, levels, scrolled, count(), start + frozenSize, columns ? getWidth() : getHeight(), zoom);
        g.dispose();
    }

    /**
     * Paints the groups of the rows from first up to, not including, end, where row first
     * starts at from and the part ends at to.
     */
    private void paintPart(Graphics2D g0, Sheet sheet, int levels, int first, int end, int from, int to, float zoom) {
        if (to <= from) {
            return;
        }
        Graphics2D g = (Graphics2D) g0.create();
        g.clipRect(0, from, levels * LEVEL_SIZE + MARGIN, to - from);
        for (int level = 1; level <= levels; level++) {
            int x = MARGIN / 2 + (level - 1) * LEVEL_SIZE + LEVEL_SIZE / 2;
            // A group that ends just before the part has its box on the part's first row.
            if (first > 0 && first < end && level(sheet, first - 1) >= level && level(sheet, first) < level) {
                paintBox(g, sheet, x, from, size(sheet, first, zoom), groupStart(sheet, first - 1, level), first - 1);
            }
            int i = first;
            int pos = from;
            while (i < end && pos < to) {
                if (level(sheet, i) < level) {
                    pos += size(sheet, i, zoom);
                    i++;
                    continue;
                }
                int top = pos;
                int partStart = i;
                while (i < end && level(sheet, i) >= level) {
                    pos += size(sheet, i, zoom);
                    i++;
                }
                int groupStart = groupStart(sheet, partStart, level);
                int groupEnd = i - 1;
                while (groupEnd + 1 < count() && level(sheet, groupEnd + 1) >= level) {
                    groupEnd++;
                }
                if (pos > top) {
                    g.setColor(Color.DARK_GRAY);
                    g.drawLine(x, top + 1, x, pos - 1);
                    if (partStart == groupStart) {
                        g.drawLine(x, top + 1, x + BOX / 2, top + 1);
                    }
                }
                if (i < end && pos < to) {
                    paintBox(g, sheet, x, pos, size(sheet, i, zoom), groupStart, groupEnd);
                }
            }
        }
        g.dispose();
    }

    /** Paints the box of the group in the row at pos of that size, unless the row is hidden. */
    private void paintBox(Graphics2D g, Sheet sheet, int x, int pos, int size, int groupStart, int groupEnd) {
        if (size == 0) {
            return;
        }
        Rectangle box = new Rectangle(x - BOX / 2, pos + (size - BOX) / 2, BOX, BOX);
        g.setColor(Color.WHITE);
        g.fillRect(box.x, box.y, BOX, BOX);
        g.setColor(Color.GRAY);
        g.drawRect(box.x, box.y, BOX - 1, BOX - 1);
        g.setColor(Color.BLACK);
        // The "-" lies level on the screen: across the bar of the rows, along that of the columns.
        paintStroke(g, box, !columns);
        if (isCollapsed(sheet, groupStart, groupEnd)) {
            paintStroke(g, box, columns);
        }
        boxes.add(new int[] {box.x, box.y, groupStart, groupEnd});
    }

    /** Paints a stroke through the middle of the box, across the bar or along it. */
    private static void paintStroke(Graphics2D g, Rectangle box, boolean across) {
        if (across) {
            g.drawLine(box.x + 2, box.y + BOX / 2, box.x + BOX - 3, box.y + BOX / 2);
        } else {
            g.drawLine(box.x + BOX / 2, box.y + 2, box.x + BOX / 2, box.y + BOX - 3);
        }
    }

    /** Collapses or expands the group of the box at the point, if any. */
    private void clicked(int across, int along) {
        Sheet sheet = view.getSheet();
        if (sheet == null) {
            return;
        }
        for (int[] box : boxes) {
            if (new Rectangle(box[0], box[1], BOX, BOX).contains(across, along)) {
                boolean hide = !isCollapsed(sheet, box[2], box[3]);
                for (int i = box[2]; i <= box[3]; i++) {
                    if (columns) {
                        sheet.setColumnHidden(i, hide);
                    } else {
                        sheet.setRowHidden(i, hide);
                    }
                }
                view.refresh();
                view.revalidate();
                return;
            }
        }
    }

    /** @return the first row of the group at the level that holds the row */
    private int groupStart(Sheet sheet, int row, int level) {
        while (row > 0 && level(sheet, row - 1) >= level) {
            row--;
        }
        return row;
    }

    /** @return true when all the rows from first to last are hidden */
    private boolean isCollapsed(Sheet sheet, int first, int last) {
        for (int i = first; i <= last; i++) {
            if (!(columns ? sheet.isColumnHidden(i) : sheet.isRowHidden(i))) {
                return false;
            }
        }
        return true;
    }

    /** @return the deepest outline level of the rows */
    private int maxLevel(Sheet sheet) {
        int max = 0;
        for (int i = 0; i < count(); i++) {
            max = Math.max(max, level(sheet, i));
        }
        return max;
    }

    private int count() {
        return columns ? Sheet.MAX_COLUMNS : Sheet.MAX_ROWS;
    }

    private int level(Sheet sheet, int i) {
        return columns ? sheet.getColumnOutlineLevel(i) : sheet.getRowOutlineLevel(i);
    }

    private int size(Sheet sheet, int i, float zoom) {
        return columns ? sheet.getScaledColumnWidth(i, zoom) : sheet.getScaledRowHeight(i, zoom);
    }
}
