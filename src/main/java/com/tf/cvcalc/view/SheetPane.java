package com.tf.cvcalc.view;

import com.tf.cvcalc.doc.CellRange;
import com.tf.cvcalc.doc.Sheet;
import com.tf.cvcalc.view.action.ScrollAction;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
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

    static final int ROW_HEADER_WIDTH = 40;

    static final int COLUMN_HEADER_HEIGHT = 20;

    private static final Color HEADER = new Color(0xE4, 0xE4, 0xE4);

    private final BookView bookView;

    private final SheetRenderer renderer;

    SheetPane(BookView bookView) {
        this.bookView = bookView;
        this.renderer = new SheetRenderer(bookView);
        MouseAdapter mouse = new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                bookView.requestFocusInWindow();
            }

            public void mouseWheelMoved(MouseWheelEvent e) {
                ScrollAction scroll = ScrollAction.SCROLL_ACTION;
                scroll.setScrollTarget(bookView);
                int delta = e.getWheelRotation() * 3;
                scroll.setVerticalDelta(e.isShiftDown() ? 0 : delta);
                scroll.setHorizontalDelta(e.isShiftDown() ? delta : 0);
                scroll.actionPerformed(new ActionEvent(bookView, ActionEvent.ACTION_PERFORMED, ScrollAction.SCROLL_NAME));
            }
        };
        addMouseListener(mouse);
        addMouseWheelListener(mouse);
    }

    /** @return the selection of the sheet shown */
    public CellRange getSelection() {
        return bookView.getSheet().getSelectionRange();
    }

    /** @return the name of a column: A to Z, then AA and on */
    static String columnName(int col) {
        String name = "";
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

    /** @return the width of the columns from first up to, not including, end */
    private static int width(Sheet sheet, int first, int end, float zoom) {
        int width = 0;
        for (int col = first; col < end; col++) {
            width += sheet.getScaledColumnWidth(col, zoom);
        }
        return width;
    }

    /** @return the height of the rows from first up to, not including, end */
    private static int height(Sheet sheet, int first, int end, float zoom) {
        int height = 0;
        for (int row = first; row < end; row++) {
            height += sheet.getScaledRowHeight(row, zoom);
        }
        return height;
    }

    /** @return the number of whole or part rows that the scrolling pane shows */
    public int getVisibleRowCount() {
        Sheet sheet = bookView.getSheet();
        if (sheet == null) {
            return 0;
        }
        float zoom = sheet.getZoom();
        int y = headerHeight() + height(sheet, 0, sheet.getFrozenRows(), zoom);
        int count = 0;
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
        int x = headerWidth() + width(sheet, 0, sheet.getFrozenColumns(), zoom);
        int count = 0;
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
        int fw = width(sheet, 0, frozenColumns, zoom);
        int fh = height(sheet, 0, frozenRows, zoom);
        int top = bookView.getScrollState().getTopRow();
        int left = bookView.getScrollState().getLeftColumn();

        if (frozenRows > 0 && frozenColumns > 0) {
            paintPane(g, sheet, 0, 0, hw, hh, fw, fh, zoom);
        }
        if (frozenRows > 0) {
            paintPane(g, sheet, 0, left, hw + fw, hh, getWidth() - hw - fw, fh, zoom);
        }
        if (frozenColumns > 0) {
            paintPane(g, sheet, top, 0, hw, hh + fh, fw, getHeight() - hh - fh, zoom);
        }
        paintPane(g, sheet, top, left, hw + fw, hh + fh, getWidth() - hw - fw, getHeight() - hh - fh, zoom);

        g.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, Math.max(1, Math.round(11 * zoom))));
        g.setColor(HEADER);
        g.fillRect(0, 0, getWidth(), hh);
        g.fillRect(0, 0, hw, getHeight());
        paintColumnHeaders(g, sheet, 0, frozenColumns, hw, hh, zoom);
        paintColumnHeaders(g, sheet, left, Sheet.MAX_COLUMNS, hw + fw, hh, zoom);
        paintRowHeaders(g, sheet, 0, frozenRows, hh, hw, zoom);
        paintRowHeaders(g, sheet, top, Sheet.MAX_ROWS, hh + fh, hw, zoom);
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
        if (w <= 0 || h <= 0) {
            return;
        }
        Graphics2D pane = (Graphics2D) g.create(x, y, w, h);
        renderer.paint(pane, sheet, getBounds(), rowStart, colStart, 0, 0, w, h, zoom, sheet.isDisplayGridlines(), false, zoom, zoom);
        bookView.getShapeLocator().paint(pane, new Rectangle(0, 0, w, h), rowStart, colStart, 0, 0, w, h, zoom);
        pane.dispose();
    }

    private void paintColumnHeaders(Graphics2D g, Sheet sheet, int first, int end, int x, int hh, float zoom) {
        FontMetrics fm = g.getFontMetrics();
        for (int col = first; col < end && x < getWidth(); col++) {
            int w = sheet.getScaledColumnWidth(col, zoom);
            if (w > 0) {
                g.setColor(Color.GRAY);
                g.drawLine(x + w - 1, 0, x + w - 1, hh - 1);
                g.setColor(Color.BLACK);
                String name = columnName(col);
                g.drawString(name, x + (w - fm.stringWidth(name)) / 2, (hh + fm.getAscent() - fm.getDescent()) / 2);
            }
            x += w;
        }
    }

    private void paintRowHeaders(Graphics2D g, Sheet sheet, int first, int end, int y, int hw, float zoom) {
        FontMetrics fm = g.getFontMetrics();
        for (int row = first; row < end && y < getHeight(); row++) {
            int h = sheet.getScaledRowHeight(row, zoom);
            if (h > 0) {
                g.setColor(Color.GRAY);
                g.drawLine(0, y + h - 1, hw - 1, y + h - 1);
                g.setColor(Color.BLACK);
                String number = String.valueOf(row + 1);
                g.drawString(number, (hw - fm.stringWidth(number)) / 2, y + (h + fm.getAscent() - fm.getDescent()) / 2);
            }
            y += h;
        }
    }
}
