package com.tf.cvcalc.view;

import com.tf.cvcalc.doc.Cell;
import com.tf.cvcalc.doc.Sheet;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JComponent;

/**
 * Paints a sheet from the scroll position of its book view: the column and row headers, the
 * gridlines and each cell's text, at the sheet's zoom.
 */
public class SheetPane extends JComponent {

    static final int ROW_HEADER_WIDTH = 40;

    static final int COLUMN_HEADER_HEIGHT = 20;

    private static final Color HEADER = new Color(0xE4, 0xE4, 0xE4);

    private static final Color GRID = new Color(0xD0, 0xD7, 0xE5);

    private final BookView bookView;

    SheetPane(BookView bookView) {
        this.bookView = bookView;
    }

    /** @return the name of a column: A to Z, then AA and on */
    static String columnName(int col) {
        String name = "";
        for (int c = col + 1; c > 0; c = (c - 1) / 26) {
            name = (char) ('A' + (c - 1) % 26) + name;
        }
        return name;
    }

    protected void paintComponent(Graphics g0) {
        Sheet sheet = bookView.getActiveSheet();
        if (sheet == null) {
            return;
        }
        Graphics2D g = (Graphics2D) g0;
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        float zoom = sheet.getZoom();
        int headerWidth = Math.round(ROW_HEADER_WIDTH * zoom);
        int headerHeight = Math.round(COLUMN_HEADER_HEIGHT * zoom);
        g.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, Math.max(1, Math.round(11 * zoom))));
        FontMetrics fm = g.getFontMetrics();
        ScrollState state = bookView.getScrollState();

        g.setColor(Color.WHITE);
        g.fillRect(0, 0, getWidth(), getHeight());
        g.setColor(HEADER);
        g.fillRect(0, 0, getWidth(), headerHeight);
        g.fillRect(0, 0, headerWidth, getHeight());

        for (int col = state.getLeftColumn(), x = headerWidth; col < Sheet.MAX_COLUMNS && x < getWidth(); col++) {
            int w = Math.round(sheet.getColumnWidth(col) * zoom);
            g.setColor(GRID);
            g.drawLine(x + w - 1, headerHeight, x + w - 1, getHeight());
            g.setColor(Color.GRAY);
            g.drawLine(x + w - 1, 0, x + w - 1, headerHeight - 1);
            g.setColor(Color.BLACK);
            String name = columnName(col);
            g.drawString(name, x + (w - fm.stringWidth(name)) / 2, (headerHeight + fm.getAscent() - fm.getDescent()) / 2);
            x += w;
        }
        for (int row = state.getTopRow(), y = headerHeight; row < Sheet.MAX_ROWS && y < getHeight(); row++) {
            int h = Math.round(sheet.getRowHeight(row) * zoom);
            g.setColor(GRID);
            g.drawLine(headerWidth, y + h - 1, getWidth(), y + h - 1);
            g.setColor(Color.GRAY);
            g.drawLine(0, y + h - 1, headerWidth - 1, y + h - 1);
            g.setColor(Color.BLACK);
            String number = String.valueOf(row + 1);
            g.drawString(number, (headerWidth - fm.stringWidth(number)) / 2, y + (h + fm.getAscent() - fm.getDescent()) / 2);
            paintRow(g, sheet, row, headerWidth, y, h, zoom);
            y += h;
        }
        g.setColor(Color.GRAY);
        g.drawLine(headerWidth - 1, 0, headerWidth - 1, getHeight());
        g.drawLine(0, headerHeight - 1, getWidth(), headerHeight - 1);
    }

    /** Paints the texts of one row; numbers align right, booleans and errors centre. */
    private void paintRow(Graphics2D g, Sheet sheet, int row, int x, int y, int h, float zoom) {
        FontMetrics fm = g.getFontMetrics();
        for (int col = bookView.getScrollState().getLeftColumn(); col < Sheet.MAX_COLUMNS && x < getWidth(); col++) {
            int w = Math.round(sheet.getColumnWidth(col) * zoom);
            Cell cell = sheet.getCell(row, col);
            if (cell != null && cell.getText() != null) {
                String text = cell.getText();
                int tx = x + 2;
                if (cell.getValue() instanceof Number) {
                    tx = x + w - 3 - fm.stringWidth(text);
                } else if (!(cell.getValue() instanceof String) || text.startsWith("#")) {
                    tx = x + (w - fm.stringWidth(text)) / 2;
                }
                Graphics clip = g.create(x, y, w - 1, h - 1);
                clip.drawString(text, tx - x, h - 1 - fm.getDescent() - Math.max(0, (h - fm.getHeight()) / 4));
                clip.dispose();
            }
            x += w;
        }
    }
}
