package com.tf.cvcalc.view;

import com.tf.cvcalc.base.format.BorderPainter;
import com.tf.cvcalc.base.format.CellFormat;
import com.tf.cvcalc.base.format.ColorTable;
import com.tf.cvcalc.base.format.FontFormat;
import com.tf.cvcalc.base.format.FormatTable;
import com.tf.cvcalc.doc.Cell;
import com.tf.cvcalc.doc.CellBounds;
import com.tf.cvcalc.doc.Sheet;
import com.tf.cvcalc.doc.Workbook;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Paints the cells of a sheet as the file formats them: fills, gridlines, texts in their fonts
 * and alignments (wrapped, merged or overflowing into empty neighbours), and borders on top.
 * Made for both the screen grid and the print code.
 */
public class SheetRenderer {

    /** How many columns beyond the painted ones are looked at for text that overflows into them. */
    private static final int OVERFLOW_LOOK = 32;

    private static final Color GRID = new Color(0xD0, 0xD0, 0xD0);

    private static final Set<String> ERRORS = new HashSet<String>(
            Arrays.asList("#NULL!", "#DIV/0!", "#VALUE!", "#REF!", "#NAME?", "#NUM!", "#N/A"));

    private final BookView view;

    private final TextRenderer textRenderer = new TextRenderer();

    public SheetRenderer(BookView view) {
        this.view = view;
    }

    /**
     * Paints the cells from (rowStart, colStart) on, that cell's top-left corner at (x, y),
     * until the area w by h is filled. Each cell's right and bottom pixels are its gridlines.
     *
     * @param panelBounds the bounds of the component painted; not used
     * @param zoom the scale of all sizes, 1 for 100 %
     * @param printGridlines true to draw the gridlines
     * @param unused not used
     * @param sheetZoom the sheet's zoom; not used
     * @param appliedZoom the zoom applied; not used
     */
    public void paint(Graphics g, Sheet sheet, Rectangle panelBounds, int rowStart, int colStart, int x, int y, int w,
            int h, float zoom, boolean printGridlines, boolean unused, double sheetZoom, double appliedZoom) {
        Graphics cg = g.create();
        try {
            cg.clipRect(x, y, w, h);
            new Painting(cg, sheet, rowStart, colStart, x, y, w, h, zoom).paint(printGridlines);
        } finally {
            cg.dispose();
        }
    }

    /** The positions of the rows or of the columns painted, and of some around them. */
    private static final class Axis {

        private final Sheet sheet;

        private final boolean rows;

        private final float zoom;

        /** The first index that pos holds. */
        final int first;

        /** The last index that starts inside the painted area. */
        final int lastShown;

        /** pos[i] is where index first + i starts; the last entry is where the last index ends. */
        private final int[] pos;

        /**
         * @param start the index at origin
         * @param end the pixel where the painted area ends
         * @param around how many indexes before start and after the last shown one to hold too
         */
        Axis(Sheet sheet, boolean rows, float zoom, int start, int origin, int end, int around) {
            this.sheet = sheet;
            this.rows = rows;
            this.zoom = zoom;
            int max = rows ? Sheet.MAX_ROWS : Sheet.MAX_COLUMNS;
            first = Math.max(0, start - around);
            int i = start;
            for (int p = origin; i < max && p < end; i++) {
                p += size(i);
            }
            lastShown = Math.max(start, i - 1);
            int last = Math.min(max - 1, lastShown + around);
            pos = new int[last - first + 2];
            int p = origin;
            for (int k = start - 1; k >= first; k--) {
                p -= size(k);
            }
            for (int k = first; k <= last; k++) {
                pos[k - first] = p;
                p += size(k);
            }
            pos[pos.length - 1] = p;
        }

        int size(int index) {
            return rows ? sheet.getScaledRowHeight(index, zoom) : sheet.getScaledColumnWidth(index, zoom);
        }

        /** @return the last index that pos holds */
        int last() {
            return first + pos.length - 2;
        }

        /** @return where the index starts, which may lie outside the painted area */
        int at(int index) {
            int lastPos = first + pos.length - 1;
            if (index >= first && index <= lastPos) {
                return pos[index - first];
            }
            int p;
            if (index < first) {
                p = pos[0];
                for (int k = first - 1; k >= index; k--) {
                    p -= size(k);
                }
            } else {
                p = pos[pos.length - 1];
                for (int k = lastPos; k < index; k++) {
                    p += size(k);
                }
            }
            return p;
        }
    }

    /** One paint call: the sheet, the area, and what is computed for it. */
    private final class Painting {

        private final Graphics g;

        private final Sheet sheet;

        private final int rowStart;

        private final int colStart;

        private final int x;

        private final int y;

        private final int w;

        private final int h;

        /** Where the painted area ends on the right. */
        private final int right;

        private final float zoom;

        private final FormatTable fonts;

        private final ColorTable palette;

        private final Axis rows;

        private final Axis cols;

        /** The merged areas that overlap the rows painted and the columns looked at. */
        private final List<CellBounds> merges;

        Painting(Graphics g, Sheet sheet, int rowStart, int colStart, int x, int y, int w, int h, float zoom) {
            this.g = g;
            this.sheet = sheet;
            this.rowStart = rowStart;
            this.colStart = colStart;
            this.x = x;
            this.y = y;
            this.w = w;
            this.h = h;
            this.right = x + w;
            this.zoom = zoom;
            Workbook book = sheet.getWorkbook();
            if (book == null && view != null) {
                book = view.getBook();
            }
            fonts = book != null ? book.getFormatTable() : new FormatTable();
            palette = book != null ? book.getPalette() : new ColorTable();
            rows = new Axis(sheet, true, zoom, rowStart, y, y + h, 0);
            cols = new Axis(sheet, false, zoom, colStart, x, x + w, OVERFLOW_LOOK);
            merges = sheet.getMergedCells().findAll(new CellBounds(rowStart, cols.first, rows.lastShown, cols.last()));
        }

        void paint(boolean gridlines) {
            g.setColor(Color.WHITE);
            g.fillRect(x, y, w, h);
            paintFills();
            if (gridlines) {
                paintGridlines();
            }
            paintTexts();
            paintBorders();
        }

        private CellBounds mergeAt(int row, int col) {
            for (CellBounds m : merges) {
                if (m.contains(row, col)) {
                    return m;
                }
            }
            return null;
        }

        private Rectangle bounds(CellBounds m) {
            int left = cols.at(m.getFirstColumn());
            int top = rows.at(m.getFirstRow());
            return new Rectangle(left, top, cols.at(m.getLastColumn() + 1) - left, rows.at(m.getLastRow() + 1) - top);
        }

        private Color fill(CellFormat format) {
            return palette.getColor(format.getFillColor());
        }

        /** @return true when the cell, or the merged area that holds it, has a fill */
        private boolean isFilled(int row, int col) {
            CellBounds m = mergeAt(row, col);
            if (m != null) {
                return fill(sheet.getCellFormat(m.getFirstRow(), m.getFirstColumn())) != null;
            }
            return fill(sheet.getCellFormat(row, col)) != null;
        }

        private void paintFills() {
            for (int r = rowStart; r <= rows.lastShown; r++) {
                int ch = rows.size(r);
                for (int c = colStart; c <= cols.lastShown && ch > 0; c++) {
                    int cw = cols.size(c);
                    if (cw > 0 && mergeAt(r, c) == null) {
                        Color color = fill(sheet.getCellFormat(r, c));
                        if (color != null) {
                            g.setColor(color);
                            g.fillRect(cols.at(c), rows.at(r), cw, ch);
                        }
                    }
                }
            }
            for (CellBounds m : merges) {
                Color color = fill(sheet.getCellFormat(m.getFirstRow(), m.getFirstColumn()));
                if (color != null) {
                    Rectangle b = bounds(m);
                    g.setColor(color);
                    g.fillRect(b.x, b.y, b.width, b.height);
                }
            }
        }

        /** Draws each cell's right and bottom gridline, unless a fill, a border or a merged area hides it. */
        private void paintGridlines() {
            g.setColor(GRID);
            for (int r = rowStart; r <= rows.lastShown; r++) {
                int ch = rows.size(r);
                if (ch == 0) {
                    continue;
                }
                int cy = rows.at(r);
                int below = nextShown(r, true);
                for (int c = colStart; c <= cols.lastShown; c++) {
                    int cw = cols.size(c);
                    if (cw == 0) {
                        continue;
                    }
                    int cx = cols.at(c);
                    boolean filled = isFilled(r, c);
                    CellBounds m = mergeAt(r, c);
                    CellFormat f = sheet.getCellFormat(r, c);
                    int next = nextShown(c, false);
                    if (!filled && f.getRightBorder() == CellFormat.BORDER_NONE && !(next >= 0
                            && (isFilled(r, next) || m != null && m.contains(r, next)
                                    || sheet.getCellFormat(r, next).getLeftBorder() != CellFormat.BORDER_NONE))) {
                        g.drawLine(cx + cw - 1, cy, cx + cw - 1, cy + ch - 1);
                    }
                    if (!filled && f.getBottomBorder() == CellFormat.BORDER_NONE && !(below >= 0
                            && (isFilled(below, c) || m != null && m.contains(below, c)
                                    || sheet.getCellFormat(below, c).getTopBorder() != CellFormat.BORDER_NONE))) {
                        g.drawLine(cx, cy + ch - 1, cx + cw - 1, cy + ch - 1);
                    }
                }
            }
        }

        /** @return the next row or column after index that is not hidden, or -1 */
        private int nextShown(int index, boolean row) {
            int max = row ? Sheet.MAX_ROWS : Sheet.MAX_COLUMNS;
            for (int i = index + 1; i < max; i++) {
                if (row ? !sheet.isRowHidden(i) : !sheet.isColumnHidden(i)) {
                    return i;
                }
            }
            return -1;
        }

        private void paintTexts() {
            for (int r = rowStart; r <= rows.lastShown; r++) {
                if (rows.size(r) == 0) {
                    continue;
                }
                for (int c = cols.first; c <= cols.last(); c++) {
                    Cell cell = sheet.getCell(r, c);
                    if (cell != null && !isEmpty(cell) && cols.size(c) > 0 && mergeAt(r, c) == null) {
                        paintCellText(r, c, cell);
                    }
                }
            }
            for (CellBounds m : merges) {
                Cell cell = sheet.getCell(m.getFirstRow(), m.getFirstColumn());
                if (cell != null && !isEmpty(cell)) {
                    Rectangle b = bounds(m);
                    CellFormat format = sheet.getCellFormat(m.getFirstRow(), m.getFirstColumn());
                    int align = resolve(format.getHorizontalAlignment(), cell);
                    if (align == CellFormat.ALIGN_CENTER_ACROSS) {
                        align = CellFormat.ALIGN_CENTER;
                    }
                    drawText(cell, format, align, b, b);
                }
            }
        }

        private boolean isEmpty(Cell cell) {
            return cell.getText() == null || cell.getText().isEmpty();
        }

        /** @return true when text may overflow into the cell: it shows nothing and is not merged */
        private boolean isFree(int row, int col) {
            Cell cell = sheet.getCell(row, col);
            return (cell == null || isEmpty(cell)) && mergeAt(row, col) == null;
        }

        private void paintCellText(int r, int c, Cell cell) {
            CellFormat format = sheet.getCellFormat(r, c);
            int align = resolve(format.getHorizontalAlignment(), cell);
            boolean number = cell.getValue() instanceof Number;
            // Cells outside the painted columns matter only for text that overflows into them.
            boolean outside = c < colStart || c > cols.lastShown;
            if (outside && (number || format.isWrapText() || align == CellFormat.ALIGN_FILL
                    || align == CellFormat.ALIGN_JUSTIFY || c < colStart && align == CellFormat.ALIGN_RIGHT
                    || c > cols.lastShown && align == CellFormat.ALIGN_LEFT)) {
                return;
            }
            int left = cols.at(c);
            int end = left + cols.size(c);
            int lastCol = c;
            if (align == CellFormat.ALIGN_CENTER_ACROSS) {
                // Centred over the empty cells to the right that are centred across too.
                while (lastCol + 1 < Sheet.MAX_COLUMNS && end < right && isFree(r, lastCol + 1)
                        && sheet.getCellFormat(r, lastCol + 1).getHorizontalAlignment() == CellFormat.ALIGN_CENTER_ACROSS) {
                    lastCol++;
                    end += cols.size(lastCol);
                }
                align = CellFormat.ALIGN_CENTER;
            }
            int top = rows.at(r);
            Rectangle base = new Rectangle(left, top, end - left, rows.size(r));
            Rectangle clip = base;
            boolean wrap = format.isWrapText() || align == CellFormat.ALIGN_JUSTIFY;
            if (!wrap && !number && align != CellFormat.ALIGN_FILL) {
                FontFormat font = fonts.getFormat(format.getFontId());
                int need = needed(sheet.getDisplayText(cell), font);
                if (need > base.width) {
                    int clipLeft = left;
                    int clipRight = end;
                    if (align == CellFormat.ALIGN_LEFT) {
                        clipRight = extendRight(r, lastCol, end, left + need);
                    } else if (align == CellFormat.ALIGN_RIGHT) {
                        clipLeft = extendLeft(r, c, left, end - need);
                    } else {
                        int half = (need - base.width + 1) / 2;
                        clipLeft = extendLeft(r, c, left, left - half);
                        clipRight = extendRight(r, lastCol, end, end + half);
                    }
                    clip = new Rectangle(clipLeft, top, clipRight - clipLeft, base.height);
                }
            }
            drawText(cell, format, align, base, clip);
        }

        /** @return where overflow from lastCol rightwards ends: at target or before a cell that is not free */
        private int extendRight(int r, int lastCol, int end, int target) {
            for (int k = lastCol + 1; k < Sheet.MAX_COLUMNS && end < target && end < right && isFree(r, k); k++) {
                end += cols.size(k);
            }
            return end;
        }

        /** @return where overflow from firstCol leftwards ends: at target or after a cell that is not free */
        private int extendLeft(int r, int firstCol, int left, int target) {
            for (int k = firstCol - 1; k >= 0 && left > target && left > x && isFree(r, k); k--) {
                left -= cols.size(k);
            }
            return left;
        }

        /** @return the width a cell needs to show the text on one line */
        private int needed(String text, FontFormat font) {
            return textRenderer.getTextWidth(g, text, font, zoom) + 2 * textRenderer.getPadding(zoom) + 1;
        }

        /** General alignment: numbers right, booleans and errors centred, text left. */
        private int resolve(int align, Cell cell) {
            if (align != CellFormat.ALIGN_GENERAL) {
                return align;
            }
            Object value = cell.getValue();
            if (value instanceof Number) {
                return CellFormat.ALIGN_RIGHT;
            }
            if (value instanceof Boolean || ERRORS.contains(cell.getText())) {
                return CellFormat.ALIGN_CENTER;
            }
            return CellFormat.ALIGN_LEFT;
        }

        private void drawText(Cell cell, CellFormat format, int align, Rectangle base, Rectangle clip) {
            FontFormat font = fonts.getFormat(format.getFontId());
            String text = sheet.getDisplayText(cell);
            // A number wider than its cell shows as '#' marks filling the cell.
            if (cell.getValue() instanceof Number && needed(text, font) > base.width) {
                text = "#";
                align = CellFormat.ALIGN_FILL;
            }
            Graphics tg = g.create();
            try {
                tg.clipRect(clip.x, clip.y, clip.width, clip.height);
                boolean wrap = format.isWrapText() || align == CellFormat.ALIGN_JUSTIFY;
                textRenderer.paint(tg, text, font, palette.getColor(font.getColor()), align,
                        format.getVerticalAlignment(), wrap, base, zoom);
            } finally {
                tg.dispose();
            }
        }

        /** Draws each cell's borders over its edges, leaving out the edges inside merged areas. */
        private void paintBorders() {
            Rectangle area = new Rectangle(x, y, w, h);
            for (int r = rowStart; r <= rows.lastShown; r++) {
                int ch = rows.size(r);
                if (ch == 0) {
                    continue;
                }
                int cy = rows.at(r);
                for (int c = colStart; c <= cols.lastShown; c++) {
                    int cw = cols.size(c);
                    CellFormat f = sheet.getCellFormat(r, c);
                    if (cw == 0 || !f.hasBorders()) {
                        continue;
                    }
                    int cx = cols.at(c);
                    CellBounds m = mergeAt(r, c);
                    if (m == null || !m.contains(r - 1, c)) {
                        line(f.getTopBorder(), f.getTopBorderColor(), area, cx - 1, cy - 1, cx + cw - 1, cy - 1);
                    }
                    if (m == null || !m.contains(r + 1, c)) {
                        line(f.getBottomBorder(), f.getBottomBorderColor(), area, cx - 1, cy + ch - 1, cx + cw - 1,
                                cy + ch - 1);
                    }
                    if (m == null || !m.contains(r, c - 1)) {
                        line(f.getLeftBorder(), f.getLeftBorderColor(), area, cx - 1, cy - 1, cx - 1, cy + ch - 1);
                    }
                    if (m == null || !m.contains(r, c + 1)) {
                        line(f.getRightBorder(), f.getRightBorderColor(), area, cx + cw - 1, cy - 1, cx + cw - 1,
                                cy + ch - 1);
                    }
                }
            }
        }

        private void line(byte border, int color, Rectangle area, int x1, int y1, int x2, int y2) {
            if (border == CellFormat.BORDER_NONE) {
                return;
            }
            BorderPainter.drawLine(g, BorderPainter.getLineWeight(border), BorderPainter.getLineStyle(border),
                    palette.getColor(color), area, x1, y1, x2, y2);
        }
    }
}
