/*
 * Draws a sheet with its row and column headers, and turns mouse input over it into cell presses,
 * shape selection, editing and scrolling on the book view. All geometry follows one layout: the
 * zoomed header, then the frozen run of rows or columns starting at getFrozenTop or getFrozenLeft,
 * then the scrolled ones starting at the book view's scroll state. getCellRect and cellAt map
 * between cells and pixels through that layout, and shapes are placed past scrollingStart.
 * paintComponent paints up to four clipped panes, each with cells, then shapes, then the
 * selection. It then covers the header strips and draws the labels, page breaks, clipboard
 * marquee, selected-shape handles and divider lines.
 */
package com.tf.cvcalc.view;

import com.tf.cvcalc.doc.CellBounds;
import com.tf.cvcalc.doc.CellRange;
import com.tf.cvcalc.doc.LinkNavigation;
import com.tf.cvcalc.doc.ShapeHost;
import com.tf.cvcalc.doc.ShapeObject;
import com.tf.cvcalc.doc.Sheet;
import com.tf.cvcalc.view.edit.CellTransferable;
import com.tf.cvcalc.view.edit.ClipboardRegistry;
import com.tf.cvcalc.view.edit.TransferBase;
import com.tf.drawing.DrawingShape;
import com.tf.drawing.IShapeList;
import com.tf.cvcalc.view.action.ScrollAction;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;

import javax.swing.JComponent;

/**
 * Paints a sheet from the scroll position of its book view, at the sheet's zoom: the column
 * and row headers and the cells, in up to four panes when rows or columns are frozen.
 */
public class SheetPane extends JComponent {

    /**
     * Header sizes at zoom 1; headerWidth and headerHeight scale them, so at zoom 1.5 the row
     * header is Math.round(40 * 1.5) = 60 pixels wide.
     */
    static final int ROW_HEADER_WIDTH = 40;

    static final int COLUMN_HEADER_HEIGHT = 20;

    private static final Color HEADER = new Color(0xE4, 0xE4, 0xE4);

    private static final Color SELECTED_HEADER = new Color(0xC4, 0xC8, 0xD0);

    /**
     * Alpha 50 of 255 keeps the cells readable under the shading.
     */
    private static final Color SELECTION = new Color(0x33, 0x66, 0xCC, 50);

    private final BookView bookView;


    SheetPane(BookView bookView) {
        this.bookView = bookView;
        // One adapter serves press, drag, click and wheel; it is registered below as all three
        // listener kinds.
        MouseAdapter mouse = new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                Point at = cellAt(e.getX(), e.getY());
                // cellAt gives (column, row), hence the row-first order in contains(at.y, at.x).
                if (e.getButton() == MouseEvent.BUTTON3 && at != null && getSelection().contains(at.y, at.x)) {
                    // A right click inside the selection keeps it for the context menu.
                    return;
                }
                Sheet sheet = bookView.getSheet();
                // A press on a picture or chart selects it, and a press elsewhere clears a
                // selected shape; the repaint happens only when one of these applies.
                ShapeObject shape = sheet == null ? null : shapeAt(e.getX(), e.getY());
                if (sheet != null && (shape != null || sheet.getSelectedShape() != null)) {
                    sheet.setSelectedShape(shape);
                    repaint();
                }
                // Only a press that hit no shape moves the cell selection; a press in a header
                // passes -1 for the row or column to cellPressed.
                Point cell = cellAt(e.getX(), e.getY());
                if (shape == null && cell != null) {
                    bookView.cellPressed(cell.y, cell.x, e.isShiftDown(), e.isControlDown());
                }
                if (!bookView.isEditing()) {
                    // A click that points keeps the typing in the cell editor.
                    bookView.requestFocusInWindow();
                }
            }

            public void mouseDragged(MouseEvent e) {
                Point cell = cellAt(e.getX(), e.getY());
                // A drag extends the selection as a shift-press would; unlike mousePressed, it
                // skips points in the headers, where cellAt gives -1.
                if (cell != null && cell.x >= 0 && cell.y >= 0) {
                    bookView.cellPressed(cell.y, cell.x, true, false);
                }
            }

            public void mouseClicked(MouseEvent e) {
                // A null from cellAt means the top-left corner, so a double click on any cell or
                // header opens the editor.
                if (e.getClickCount() == 2 && cellAt(e.getX(), e.getY()) != null) {
                    bookView.editSelection();
                }
            }

            public void mouseWheelMoved(MouseWheelEvent e) {
                // SCROLL_ACTION is one shared instance, so its target and both deltas are set
                // again before every use.
                ScrollAction scroll = ScrollAction.SCROLL_ACTION;
                scroll.setScrollTarget(bookView);
                // Each wheel notch is three rows, or three columns while Shift is held; a rotation
                // of -2 gives -6.
                int delta = e.getWheelRotation() * 3;
                scroll.setVerticalDelta(e.isShiftDown() ? 0 : delta);
                scroll.setHorizontalDelta(e.isShiftDown() ? delta : 0);
                scroll.actionPerformed(new ActionEvent(bookView, ActionEvent.ACTION_PERFORMED, ScrollAction.SCROLL_NAME));
            }
        };
        addMouseListener(mouse);
        addMouseMotionListener(mouse);
        addMouseWheelListener(mouse);
    }

    /** @return a converter that places shapes in the pane that scrolls */
    private ShapeConverter scrollingConverter(Sheet sheet) {
        // The converter measures from the scrolled top row and left column; setZoom takes a
        // percent, so a sheet zoom of 0.75 becomes 75.
        ShapeConverter converter = new ShapeConverter();
        converter.setSheet(sheet);
        converter.setStartRow(bookView.getScrollState().getTopRow());
        converter.setStartColumn(bookView.getScrollState().getLeftColumn());
        converter.setZoom(Math.round(sheet.getZoom() * 100));
        return converter;
    }

    /** @return where the shape lies in the pane that scrolls */
    private Rectangle shapeRect(ShapeConverter converter, DrawingShape shape) {
        Rectangle bounds = converter.createView(shape).getBounds();
        // createView gives coordinates from the start cell; shifting by the scrolling pane's start
        // puts the rectangle in this component's coordinates.
        bounds.translate(scrollingStart(false), scrollingStart(true));
        return bounds;
    }

    /** @return the topmost picture or chart at the point, or null */
    ShapeObject shapeAt(int x, int y) {
        Sheet sheet = bookView.getSheet();
        ShapeConverter converter = scrollingConverter(sheet);
        IShapeList shapes = sheet.getShapes();
        // Walks from the end of the list because paintShapes paints in list order, so the last
        // shape is the one on top.
        for (int i = shapes.size() - 1; i >= 0; i--) {
            if (shapes.get(i) instanceof ShapeObject && shapeRect(converter, shapes.get(i)).contains(x, y)) {
                ShapeObject shape = (ShapeObject) shapes.get(i);
                // The first shape hit decides the result: if its model is not a ShapeHost, null is
                // returned rather than a shape beneath it.
                return shape.getModel() instanceof ShapeHost ? shape : null;
            }
        }
        return null;
    }

    /** @return the selection of the sheet shown */
    public CellRange getSelection() {
        return bookView.getSheet().getSelectionRange();
    }

    private final LinkNavigation linkNavigation = new LinkNavigation();

    /** @return the back and forward history of followed hyperlinks */
    public LinkNavigation getLinkNavigation() {
        return linkNavigation;
    }

    /** @return the left or top edge of the index, counted from the start of its pane, or -1 */
    private static int edge(int index, int frozenFirst, int frozen, int first, int header, boolean rows, Sheet sheet, float zoom) {
        // frozen is the end index of the frozen run, as in indexAt's loop. Frozen indexes sit just
        // past the header; those before frozenFirst, and scrolled ones before first, are out of
        // sight. A cell past the far edge still gets an edge beyond the component.
        if (index < frozen) {
            return index < frozenFirst ? -1 : header + (rows ? sheet.getRowsHeight(frozenFirst, index, zoom) : sheet.getColumnsWidth(frozenFirst, index, zoom));
        }
        if (index < first) {
            return -1;
        }
        int frozenSize = rows ? sheet.getRowsHeight(frozenFirst, frozen, zoom) : sheet.getColumnsWidth(frozenFirst, frozen, zoom);
        return header + frozenSize + (rows ? sheet.getRowsHeight(first, index, zoom) : sheet.getColumnsWidth(first, index, zoom));
    }

    /** @return where the cell is drawn, or null when it is scrolled out of sight */
    public Rectangle getCellRect(int row, int col) {
        Sheet sheet = bookView.getSheet();
        float zoom = sheet.getZoom();
        int x = edge(col, sheet.getFrozenLeft(), sheet.getFrozenColumns(), bookView.getScrollState().getLeftColumn(), headerWidth(), false, sheet, zoom);
        int y = edge(row, sheet.getFrozenTop(), sheet.getFrozenRows(), bookView.getScrollState().getTopRow(), headerHeight(), true, sheet, zoom);
        if (x < 0 || y < 0) {
            return null;
        }
        return new Rectangle(x, y, sheet.getScaledColumnWidth(col, zoom), sheet.getScaledRowHeight(row, zoom));
    }

    /**
     * @return the cell at the point as (column, row); in the row headers the column is -1, in the
     *         column headers the row is -1; null outside the sheet or in the corner
     */
    Point cellAt(int x, int y) {
        Sheet sheet = bookView.getSheet();
        if (sheet == null) {
            return null;
        }
        float zoom = sheet.getZoom();
        // Points left of or above the header edge give -1; the rest map through indexAt, which
        // answers with max - 1 for a point past every index.
        int col = x < headerWidth() ? -1 : indexAt(x - headerWidth(), sheet.getFrozenLeft(), sheet.getFrozenColumns(),
                bookView.getScrollState().getLeftColumn(), Sheet.MAX_COLUMNS, false, sheet, zoom);
        int row = y < headerHeight() ? -1 : indexAt(y - headerHeight(), sheet.getFrozenTop(), sheet.getFrozenRows(),
                bookView.getScrollState().getTopRow(), Sheet.MAX_ROWS, true, sheet, zoom);
        // Only the top-left corner gives -1 for both, hence null there.
        return row == -1 && col == -1 ? null : new Point(col, row);
    }

    /** @return the row or column at the offset past the header: frozen ones first, then from first */
    private static int indexAt(int offset, int frozenFirst, int frozen, int first, int max, boolean rows, Sheet sheet, float zoom) {
        // pos sums sizes until the first index whose end passes the offset. For a frozen run of
        // rows 0 and 1 at 20 pixels each, offset 25 fails at 20 and succeeds at 40, giving row 1.
        // A zero-size index can never be returned, because pos does not grow past it.
        int pos = 0;
        for (int index = frozenFirst; index < frozen; index++) {
            pos += rows ? sheet.getScaledRowHeight(index, zoom) : sheet.getScaledColumnWidth(index, zoom);
            if (offset < pos) {
                return index;
            }
        }
        for (int index = first; index < max; index++) {
            pos += rows ? sheet.getScaledRowHeight(index, zoom) : sheet.getScaledColumnWidth(index, zoom);
            if (offset < pos) {
                return index;
            }
        }
        // Reached only when the offset lies past the sizes of every index up to max.
        return max - 1;
    }

    /** @return the name of a column: A to Z, then AA and on */
    static String columnName(int col) {
        String name = "";
        // Counts with a -1 at each step, so the digits run from 1 to 26 with no zero. For col 27,
        // c = 28 yields 'B', then c = 1 yields 'A', giving "AB"; for col 25 it gives just "Z".
        for (int c = col + 1; c > 0; c = (c - 1) / 26) {
            name = (char) ('A' + (c - 1) % 26) + name;
        }
        return name;
    }

    private float zoom() {
        return bookView.getSheet().getZoom();
    }

    private int headerWidth() {
        return Math.round(ROW_HEADER_WIDTH * zoom());
    }

    private int headerHeight() {
        return Math.round(COLUMN_HEADER_HEIGHT * zoom());
    }

    /** @return where the pane that scrolls starts: below (or right of) the headers and frozen panes */
    int scrollingStart(boolean rows) {
        Sheet sheet = bookView.getSheet();
        float zoom = sheet.getZoom();
        // Header plus the frozen run, which is the same offset as edge and paintComponent use for
        // the scrolled indexes.
        return rows ? headerHeight() + sheet.getRowsHeight(sheet.getFrozenTop(), sheet.getFrozenRows(), zoom)
                : headerWidth() + sheet.getColumnsWidth(sheet.getFrozenLeft(), sheet.getFrozenColumns(), zoom);
    }

    /** @return the number of whole or part rows that the scrolling pane shows */
    public int getVisibleRowCount() {
        Sheet sheet = bookView.getSheet();
        if (sheet == null) {
            return 0;
        }
        float zoom = sheet.getZoom();
        int y = scrollingStart(true);
        int count = 0;
        // Stops once the running edge reaches the component's height, so a row cut off at the
        // bottom counts. Zero-height rows count too, and the result is 0 when the frozen part
        // already fills the height.
        for (int row = bookView.getScrollState().getTopRow(); row < Sheet.MAX_ROWS && y < getHeight(); row++, count++) {
            y += sheet.getScaledRowHeight(row, zoom);
        }
        return count;
    }

    /** @return the number of whole or part columns that the scrolling pane shows */
    public int getVisibleColumnCount() {
        Sheet sheet = bookView.getSheet();
        if (sheet == null) {
            return 0;
        }
        float zoom = sheet.getZoom();
        int x = scrollingStart(false);
        int count = 0;
        // Counted the same way as rows, against the component's width.
        for (int col = bookView.getScrollState().getLeftColumn(); col < Sheet.MAX_COLUMNS && x < getWidth(); col++, count++) {
            x += sheet.getScaledColumnWidth(col, zoom);
        }
        return count;
    }

    protected void paintComponent(Graphics g0) {
        Sheet sheet = bookView.getSheet();
        if (sheet == null) {
            return;
        }
        Graphics2D g = (Graphics2D) g0;
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        float zoom = sheet.getZoom();
        int hw = headerWidth();
        int hh = headerHeight();
        int frozenRows = sheet.getFrozenRows();
        int frozenColumns = sheet.getFrozenColumns();
        int frozenTop = sheet.getFrozenTop();
        int frozenLeft = sheet.getFrozenLeft();
        int fw = sheet.getColumnsWidth(frozenLeft, frozenColumns, zoom);
        int fh = sheet.getRowsHeight(frozenTop, frozenRows, zoom);
        int top = bookView.getScrollState().getTopRow();
        int left = bookView.getScrollState().getLeftColumn();

        // Painted in order: frozen corner, frozen rows over the scrolled columns, frozen columns
        // beside the scrolled rows, then the scrolling pane. Each pane draws into its own clipped
        // graphics, so no pane paints into another.
        if (frozenRows > 0 && frozenColumns > 0) {
            paintPane(g, sheet, frozenTop, frozenLeft, hw, hh, fw, fh, zoom);
        }
        if (frozenRows > 0) {
            paintPane(g, sheet, frozenTop, left, hw + fw, hh, getWidth() - hw - fw, fh, zoom);
        }
        if (frozenColumns > 0) {
            paintPane(g, sheet, top, frozenLeft, hw, hh + fh, fw, getHeight() - hh - fh, zoom);
        }
        paintPane(g, sheet, top, left, hw + fw, hh + fh, getWidth() - hw - fw, getHeight() - hh - fh, zoom);

        // Header text is 11 points scaled by the zoom, and at least 1 so a tiny zoom still gives a
        // usable size.
        g.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, Math.max(1, Math.round(11 * zoom))));
        g.setColor(HEADER);
        // The header strips are filled after the panes and before the labels, covering any pane
        // drawing under them.
        g.fillRect(0, 0, getWidth(), hh);
        g.fillRect(0, 0, hw, getHeight());
        // Labels are drawn in two runs on each axis, frozen indexes from the header edge and
        // scrolled ones from past the frozen span, matching the panes.
        paintColumnHeaders(g, sheet, frozenLeft, frozenColumns, hw, hh, zoom);
        paintColumnHeaders(g, sheet, left, Sheet.MAX_COLUMNS, hw + fw, hh, zoom);
        paintRowHeaders(g, sheet, frozenTop, frozenRows, hh, hw, zoom);
        paintRowHeaders(g, sheet, top, Sheet.MAX_ROWS, hh + fh, hw, zoom);
        bookView.getViewOptions().paintPageBreaks(g, this);
        paintCopyMarquee(g, sheet);
        // The selected shape gets a one-pixel frame and a 6-pixel white handle centred on each
        // corner, placed as for the scrolling pane.
        if (sheet.getSelectedShape() != null) {
            Rectangle r = shapeRect(scrollingConverter(sheet), sheet.getSelectedShape());
            g.setColor(Color.BLACK);
            g.drawRect(r.x, r.y, r.width - 1, r.height - 1);
            for (int[] corner : new int[][] {{r.x, r.y}, {r.x + r.width, r.y}, {r.x, r.y + r.height}, {r.x + r.width, r.y + r.height}}) {
                g.setColor(Color.WHITE);
                g.fillRect(corner[0] - 3, corner[1] - 3, 6, 6);
                g.setColor(Color.BLACK);
                g.drawRect(corner[0] - 3, corner[1] - 3, 6, 6);
            }
        }
        // Divider lines come last so nothing covers them; the black ones mark the edges of the
        // frozen rows and columns.
        g.setColor(Color.GRAY);
        g.drawLine(hw - 1, 0, hw - 1, getHeight());
        g.drawLine(0, hh - 1, getWidth(), hh - 1);
        g.setColor(Color.BLACK);
        if (frozenColumns > 0) {
            g.drawLine(hw + fw - 1, 0, hw + fw - 1, getHeight());
        }
        if (frozenRows > 0) {
            g.drawLine(0, hh + fh - 1, getWidth(), hh + fh - 1);
        }
    }

    /** Paints the cells and shapes from (rowStart, colStart) into the area at (x, y). */
    private void paintPane(Graphics2D g, Sheet sheet, int rowStart, int colStart, int x, int y, int w, int h, float zoom) {
        // Skips empty panes, such as when the component is narrower than the header plus the
        // frozen columns and w turns negative.
        if (w <= 0 || h <= 0) {
            return;
        }
        // The child graphics is translated to (x, y) and clipped to w by h, so the calls below
        // draw from (0, 0).
        Graphics2D pane = (Graphics2D) g.create(x, y, w, h);
        // Cells first, then the shapes over them, then the selection on top.
        bookView.getShapeLocator().paint(pane, getBounds(), rowStart, colStart, 0, 0, w, h, zoom);
        bookView.getShapeLocator().paintShapes(pane, new Rectangle(0, 0, w, h), rowStart, colStart, 0, 0, w, h, zoom);
        paintSelection(pane, sheet, rowStart, colStart, w, h, zoom);
        pane.dispose();
    }

    /** @return the size of the rows (or columns) from first up to end, counted no further than limit */
    private static int span(Sheet sheet, int first, int end, int limit, boolean rows, float zoom) {
        int size = 0;
        // Stops once size exceeds limit, so an index far past the pane costs few steps; beyond
        // that point the result only says the coordinate lies outside the pane.
        for (int i = first; i < end && size <= limit; i++) {
            size += rows ? sheet.getScaledRowHeight(i, zoom) : sheet.getScaledColumnWidth(i, zoom);
        }
        return size;
    }

    /** Shades the selected areas of a selection of several cells, and frames the active area and cell. */
    private void paintSelection(Graphics2D g, Sheet sheet, int rowStart, int colStart, int w, int h, float zoom) {
        CellRange selection = sheet.getSelectionRange();
        for (int i = 0; i < selection.getCount(); i++) {
            CellBounds area = selection.getAreaAt(i);
            // Areas wholly above or left of the pane's start are skipped; areas further down or
            // right are still drawn, at coordinates that span keeps just past the clip.
            if (area.getLastRow() < rowStart || area.getLastColumn() < colStart) {
                continue;
            }
            // An area that starts before the pane begins at -3, so the left or top edge of its
            // 2-pixel frame falls outside the clip and is not drawn.
            int x1 = area.getFirstColumn() < colStart ? -3 : span(sheet, colStart, area.getFirstColumn(), w, false, zoom);
            int y1 = area.getFirstRow() < rowStart ? -3 : span(sheet, rowStart, area.getFirstRow(), h, true, zoom);
            int x2 = span(sheet, colStart, area.getLastColumn() + 1, w, false, zoom);
            int y2 = span(sheet, rowStart, area.getLastRow() + 1, h, true, zoom);
            // Shading only when isMultiCellSelection holds; otherwise the areas get at most their
            // frame.
            if (selection.isMultiCellSelection(sheet)) {
                g.setColor(SELECTION);
                g.fillRect(x1, y1, x2 - x1, y2 - y1);
            }
            // Only the active area gets the 2-pixel frame, and the stroke is set back to 1 for the
            // drawing after it.
            if (i == selection.getActiveIndex()) {
                g.setColor(Color.BLACK);
                g.setStroke(new BasicStroke(2));
                g.drawRect(x1, y1, x2 - x1 - 1, y2 - y1 - 1);
                g.setStroke(new BasicStroke(1));
            }
        }
        int row = selection.getActiveRow();
        int col = selection.getActiveColumn();
        // When sheet.getBounds returns bounds for the active cell, the frame spans them; a null
        // result falls back to the single cell.
        CellBounds active = sheet.getBounds(row, col) != null ? sheet.getBounds(row, col) : new CellBounds(row, col, row, col);
        // This thin frame marks the active cell inside a selection of several cells; an active
        // cell that starts before the pane is framed from 0 here, not -3.
        if (active.getLastRow() >= rowStart && active.getLastColumn() >= colStart && selection.isMultiCellSelection(sheet)) {
            int x1 = active.getFirstColumn() < colStart ? 0 : span(sheet, colStart, active.getFirstColumn(), w, false, zoom);
            int y1 = active.getFirstRow() < rowStart ? 0 : span(sheet, rowStart, active.getFirstRow(), h, true, zoom);
            int x2 = span(sheet, colStart, active.getLastColumn() + 1, w, false, zoom);
            int y2 = span(sheet, rowStart, active.getLastRow() + 1, h, true, zoom);
            g.setColor(Color.BLACK);
            g.drawRect(x1, y1, x2 - x1 - 1, y2 - y1 - 1);
        }
    }

    /** Draws a dashed frame around the cells of this sheet that are on the clipboard. */
    private void paintCopyMarquee(Graphics2D g, Sheet sheet) {
        TransferBase contents = ClipboardRegistry.manager.getContents();
        // Marks only cell contents copied from this very sheet object, compared by identity.
        if (!(contents instanceof CellTransferable) || ((CellTransferable) contents).getRangeData().getSheet() != sheet) {
            return;
        }
        for (CellBounds range : ((CellTransferable) contents).getRangeData().getRanges()) {
            Rectangle first = getCellRect(range.getFirstRow(), range.getFirstColumn());
            // The last row is kept within MAX_ROWS - 1 before it is looked up.
            Rectangle last = getCellRect(Math.min(range.getLastRow(), Sheet.MAX_ROWS - 1), range.getLastColumn());
            // Nothing is drawn for a range whose first or last corner lies above or left of the
            // shown cells, where getCellRect returns null.
            if (first != null && last != null) {
                // Drawn just outside the cells, so that it shows beside the selection's frame.
                Rectangle area = first.union(last);
                area.grow(2, 2);
                g.setColor(Color.BLACK);
                // A 2-pixel line, dashed 4 on and 3 off.
                g.setStroke(new BasicStroke(2, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10, new float[] {4, 3}, 0));
                g.drawRect(area.x, area.y, area.width - 1, area.height - 1);
                g.setStroke(new BasicStroke(1));
            }
        }
    }

    /** @return true when a selected area covers the row (or column) */
    private static boolean isSelected(CellRange selection, int index, boolean rows) {
        // Checks one axis only, so area B2:C3 lights the headers of columns B and C and of rows 2
        // and 3.
        for (CellBounds area : selection.getAreas()) {
            if (rows ? index >= area.getFirstRow() && index <= area.getLastRow()
                    : index >= area.getFirstColumn() && index <= area.getLastColumn()) {
                return true;
            }
        }
        return false;
    }

    private void paintColumnHeaders(Graphics2D g, Sheet sheet, int first, int end, int x, int hh, float zoom) {
        FontMetrics fm = g.getFontMetrics();
        // Stops at the component's right edge or at end; a zero-width column gets no shading, line
        // or label, and x does not move past it.
        for (int col = first; col < end && x < getWidth(); col++) {
            int w = sheet.getScaledColumnWidth(col, zoom);
            if (w > 0) {
                if (isSelected(sheet.getSelectionRange(), col, false)) {
                    g.setColor(SELECTED_HEADER);
                    g.fillRect(x, 0, w, hh);
                }
                g.setColor(Color.GRAY);
                g.drawLine(x + w - 1, 0, x + w - 1, hh - 1);
                g.setColor(Color.BLACK);
                String name = columnName(col);
                // Centred across the column, with the baseline at (hh + ascent - descent) / 2; for
                // hh 20, ascent 11 and descent 3 that is 14.
                g.drawString(name, x + (w - fm.stringWidth(name)) / 2, (hh + fm.getAscent() - fm.getDescent()) / 2);
            }
            x += w;
        }
    }

    private void paintRowHeaders(Graphics2D g, Sheet sheet, int first, int end, int y, int hw, float zoom) {
        FontMetrics fm = g.getFontMetrics();
        // Mirrors paintColumnHeaders down the left strip, stopping at the component's height.
        for (int row = first; row < end && y < getHeight(); row++) {
            int h = sheet.getScaledRowHeight(row, zoom);
            if (h > 0) {
                if (isSelected(sheet.getSelectionRange(), row, true)) {
                    g.setColor(SELECTED_HEADER);
                    g.fillRect(0, y, hw, h);
                }
                g.setColor(Color.GRAY);
                g.drawLine(0, y + h - 1, hw - 1, y + h - 1);
                g.setColor(Color.BLACK);
                // Rows are counted from 0, and the labels from 1.
                String number = String.valueOf(row + 1);
                g.drawString(number, (hw - fm.stringWidth(number)) / 2, y + (h + fm.getAscent() - fm.getDescent()) / 2);
            }
            y += h;
        }
    }
}
