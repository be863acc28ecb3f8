package com.tf.cvcalc.ctrl.filter.xls;

import com.tf.calc.doc.CalcSheet;
import com.tf.cvcalc.base.format.CellFormat;
import com.tf.cvcalc.base.format.FontFormat;
import com.tf.cvcalc.doc.Cell;
import com.tf.cvcalc.doc.CellBounds;
import com.tf.cvcalc.doc.MessageResources;
import com.tf.cvcalc.doc.filter.BookFilter;
import com.tf.cvcalc.doc.filter.FilterSource;
import com.tf.cvcalc.view.ActiveFrameRegistry;
import com.tf.cvcalc.view.DocumentView;
import com.tf.cvcalc.view.dlg.PasswordDialog;

import java.awt.Component;
import java.awt.FontMetrics;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import org.apache.poi.EncryptedDocumentException;
import org.apache.poi.hssf.record.crypto.Biff8EncryptionKey;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.hssf.util.HSSFColor;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.apache.poi.ss.usermodel.BorderStyle;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.FormulaError;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.SheetVisibility;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.apache.poi.ss.util.CellAddress;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.ss.util.PaneInformation;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFColor;
import org.apache.poi.xssf.usermodel.XSSFFont;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.CTSheetViews;

/**
 * Reads an Excel workbook, .xls (BIFF8) or .xlsx, through POI. The file is opened in
 * {@link #init(FilterSource)}, asking for its password if it is encrypted, and read into the
 * book in {@link #load()}.
 */
public class BiffFilter extends BookFilter {

    private final int type;

    private final Vector<String> unsupported = new Vector<String>();

    private Workbook workbook;

    /** The formats read so far, by POI style index: one shared CellFormat per style. */
    private final Map<Short, CellFormat> formats = new HashMap<Short, CellFormat>();

    /** The book's font index for each POI font index read so far. */
    private final Map<Integer, Integer> fontIds = new HashMap<Integer, Integer>();

    /**
     * @param type the type number of {@link com.tf.cvcalc.doc.filter.FilterTypes} the filter is
     *        made for
     */
    public BiffFilter(int type) {
        this.type = type;
    }

    public int getFilterId() {
        return type;
    }

    /** @return descriptions of what the file holds that the viewer does not show */
    public Vector<String> getUnsupportedVector() {
        return unsupported;
    }

    public void init(FilterSource source) throws IOException {
        super.init(source);
        File file = source.getFile().getFile();
        try {
            workbook = WorkbookFactory.create(file, null, true);
        } catch (EncryptedDocumentException e) {
            String password = askPassword(file);
            if (password == null) {
                // Cancelled: an exception without a message opens nothing and shows nothing.
                throw new IOException((String) null);
            }
            workbook = open(file, password);
            source.setPassword(password);
        } catch (IOException | RuntimeException e) {
            throw cannotOpen(file, e);
        }
    }

    public void load() throws IOException {
        try {
            DataFormatter formatter = new DataFormatter();
            formatter.setUseCachedValuesForFormulaCells(true);
            int rows = 0;
            for (Sheet sheet : workbook) {
                rows += sheet.getPhysicalNumberOfRows();
            }
            progressMaximum = Math.max(1, rows);
            for (int i = 0; i < workbook.getNumberOfSheets(); i++) {
                CalcSheet sheet = readSheet(workbook.getSheetAt(i), formatter);
                sheet.setHidden(workbook.getSheetVisibility(i) != SheetVisibility.VISIBLE);
                book.addSheet(sheet);
                PageSetupReader.read(workbook.getSheetAt(i), sheet, source.getFile().getFile().getName());
            }
            book.setActiveSheetIndex(workbook.getActiveSheetIndex());
        } finally {
            workbook.close();
        }
    }

    private String askPassword(File file) {
        DocumentView view = ActiveFrameRegistry.getActiveView();
        PasswordDialog dlg = new PasswordDialog(view, true, file.getName());
        dlg.pack();
        dlg.setLocationRelativeTo((Component) view);
        dlg.setVisible(true);
        return dlg.getPassword();
    }

    /** Opens an encrypted file with the password the user gave. */
    private Workbook open(File file, String password) throws IOException {
        try {
            if (isEncryptedPackage(file)) {
                return WorkbookFactory.create(file, password, true);
            }
            Biff8EncryptionKey.setCurrentUserPassword(password);
            try {
                return WorkbookFactory.create(file, null, true);
            } finally {
                Biff8EncryptionKey.setCurrentUserPassword(null);
            }
        } catch (EncryptedDocumentException e) {
            throw new IOException(MessageResources.getString("ID_MSG_WRONG_PASSWORD"), e);
        } catch (IOException | RuntimeException e) {
            throw cannotOpen(file, e);
        }
    }

    /** @return true for an encrypted .xlsx: an OLE2 file that holds an EncryptedPackage */
    private static boolean isEncryptedPackage(File file) throws IOException {
        try (POIFSFileSystem fs = new POIFSFileSystem(file, true)) {
            return fs.getRoot().hasEntryCaseInsensitive("EncryptedPackage");
        }
    }

    private static IOException cannotOpen(File file, Exception cause) {
        return new IOException(MessageResources.getString("ID_MSG_CANNOT_OPEN_FILE") + ": " + file.getName(), cause);
    }

    private CalcSheet readSheet(Sheet poiSheet, DataFormatter formatter) {
        CalcSheet sheet = new CalcSheet(poiSheet.getSheetName());
        // Widths in the file count characters of the widest digit of the book's default font.
        FontMetrics digits = book.getFormatTable().getFormat(readFont(0)).getFontMetrics(1f);
        int digit = 0;
        for (char d = '0'; d <= '9'; d++) {
            digit = Math.max(digit, digits.charWidth(d));
        }
        int defaultWidth = poiSheet.getDefaultColumnWidth() * digit + 5;
        sheet.setDefaultColumnWidth(defaultWidth);
        sheet.setDefaultRowHeight(toPixels(poiSheet.getDefaultRowHeightInPoints()));
        int lastColumn = -1;
        for (Row row : poiSheet) {
            int r = row.getRowNum();
            // The sheet holds MAX_ROWS by MAX_COLUMNS cells; an .xlsx may have more.
            if (r < CalcSheet.MAX_ROWS) {
                sheet.setRowHeight(r, toPixels(row.getHeightInPoints()));
                if (row.getZeroHeight()) {
                    sheet.setRowHidden(r, true);
                }
                for (org.apache.poi.ss.usermodel.Cell poiCell : row) {
                    int c = poiCell.getColumnIndex();
                    Cell cell = toCell(poiCell, formatter, readFormat(poiCell.getCellStyle()));
                    if (cell != null && poiCell.getCellType() == CellType.FORMULA) {
                        cell.setFormula("=" + poiCell.getCellFormula());
                    }
                    if (c < CalcSheet.MAX_COLUMNS && cell != null) {
                        sheet.setCell(r, c, cell);
                    }
                }
                lastColumn = Math.max(lastColumn, row.getLastCellNum() - 1);
            }
            progress++;
        }
        // A column without a width of its own reads as the default width in characters; it gets
        // the default width in pixels, like the columns after the last used one.
        int defaultUnits = poiSheet.getDefaultColumnWidth() * 256;
        for (int c = 0; c < CalcSheet.MAX_COLUMNS; c++) {
            boolean explicit = poiSheet.getColumnWidth(c) != defaultUnits;
            if (explicit) {
                sheet.setColumnWidth(c, Math.round(poiSheet.getColumnWidth(c) * digit / 256f));
            } else if (c <= lastColumn) {
                sheet.setColumnWidth(c, defaultWidth);
            }
            if (poiSheet.isColumnHidden(c)) {
                sheet.setColumnHidden(c, true);
            }
        }
        // Grouped rows and columns; those of a collapsed group were read as hidden above.
        for (Row row : poiSheet) {
            if (row.getRowNum() < CalcSheet.MAX_ROWS) {
                sheet.setRowOutlineLevel(row.getRowNum(), row.getOutlineLevel());
            }
        }
        for (int c = 0; c < CalcSheet.MAX_COLUMNS; c++) {
            sheet.setColumnOutlineLevel(c, poiSheet.getColumnOutlineLevel(c));
        }
        for (CellRangeAddress region : poiSheet.getMergedRegions()) {
            if (region.getFirstRow() < CalcSheet.MAX_ROWS && region.getFirstColumn() < CalcSheet.MAX_COLUMNS) {
                sheet.getMergedCells().add(new CellBounds(region.getFirstRow(), region.getFirstColumn(),
                        Math.min(region.getLastRow(), CalcSheet.MAX_ROWS - 1),
                        Math.min(region.getLastColumn(), CalcSheet.MAX_COLUMNS - 1)));
            }
        }
        sheet.setDisplayGridlines(poiSheet.isDisplayGridlines());
        sheet.setProtected(poiSheet.getProtect());
        readView(poiSheet, sheet);
        readAutoFilter(poiSheet, sheet);
        DrawingReader.read(poiSheet, sheet);
        return sheet;
    }

    /**
     * Reads the range of the sheet's autofilter: from the worksheet of an .xlsx, from the
     * sheet's hidden name _FilterDatabase of an .xls.
     */
    private static void readAutoFilter(Sheet poiSheet, CalcSheet sheet) {
        String ref = null;
        if (poiSheet instanceof XSSFSheet) {
            if (((XSSFSheet) poiSheet).getCTWorksheet().isSetAutoFilter()) {
                ref = ((XSSFSheet) poiSheet).getCTWorksheet().getAutoFilter().getRef();
            }
        } else {
            int index = poiSheet.getWorkbook().getSheetIndex(poiSheet);
            for (org.apache.poi.ss.usermodel.Name name : poiSheet.getWorkbook().getAllNames()) {
                if (name.getSheetIndex() == index && "_FilterDatabase".equals(name.getNameName())) {
                    ref = name.getRefersToFormula();
                }
            }
        }
        try {
            CellRangeAddress range = ref == null ? null : CellRangeAddress.valueOf(ref);
            if (range != null && range.getFirstRow() >= 0 && range.getFirstRow() < CalcSheet.MAX_ROWS
                    && range.getFirstColumn() >= 0 && range.getFirstColumn() < CalcSheet.MAX_COLUMNS) {
                sheet.setAutoFilterRange(new CellBounds(range.getFirstRow(), range.getFirstColumn(),
                        Math.min(range.getLastRow(), CalcSheet.MAX_ROWS - 1), Math.min(range.getLastColumn(), CalcSheet.MAX_COLUMNS - 1)));
            }
        } catch (IllegalArgumentException e) {
            // A reference that names no cells, such as #REF!, gives no autofilter.
        }
    }

    /** Reads how the sheet was viewed: frozen panes, the top-left cell, the active cell, the zoom. */
    private static void readView(Sheet poiSheet, CalcSheet sheet) {
        PaneInformation pane = poiSheet.getPaneInformation();
        if (pane != null && pane.isFreezePane()) {
            sheet.setFrozenPanes(0, 0, pane.getHorizontalSplitPosition(), pane.getVerticalSplitPosition());
            sheet.setTopLeft(pane.getHorizontalSplitTopRow(), pane.getVerticalSplitLeftColumn());
        } else {
            sheet.setTopLeft(poiSheet.getTopRow(), poiSheet.getLeftCol());
        }
        CellAddress active = poiSheet.getActiveCell();
        if (active != null) {
            sheet.setActiveCell(active.getRow(), active.getColumn());
        }
        if (poiSheet instanceof XSSFSheet) {
            CTSheetViews views = ((XSSFSheet) poiSheet).getCTWorksheet().getSheetViews();
            if (views != null && views.sizeOfSheetViewArray() > 0 && views.getSheetViewArray(0).isSetZoomScale()) {
                sheet.setZoom(views.getSheetViewArray(0).getZoomScale() / 100f);
            }
        }
    }

    /**
     * @return the cell with its value, the text the file shows and its format; for a blank cell a
     *         cell without value that keeps its fill, borders or centring across, or null when it
     *         has none
     */
    private static Cell toCell(org.apache.poi.ss.usermodel.Cell cell, DataFormatter formatter, CellFormat format) {
        CellType type = cell.getCellType();
        if (type == CellType.FORMULA) {
            type = cell.getCachedFormulaResultType();
        }
        switch (type) {
        case NUMERIC:
            return new Cell(cell.getNumericCellValue(), formatter.formatCellValue(cell), format);
        case STRING:
            String text = cell.getStringCellValue();
            return new Cell(text, text, format);
        case BOOLEAN:
            boolean value = cell.getBooleanCellValue();
            return new Cell(value, value ? "TRUE" : "FALSE", format);
        case ERROR:
            String error = FormulaError.forInt(cell.getErrorCellValue()).getString();
            return new Cell(error, error, format);
        default:
            // Kept when it shows something, or widens the text centred across it.
            if (format.getFillColor() != -1 || format.hasBorders()
                    || format.getHorizontalAlignment() == CellFormat.ALIGN_CENTER_ACROSS) {
                return new Cell(null, "", format);
            }
            return null;
        }
    }

    /** @return the shared format of the POI style, read on its first use */
    private CellFormat readFormat(CellStyle style) {
        CellFormat format = formats.get(style.getIndex());
        if (format != null) {
            return format;
        }
        format = new CellFormat();
        format.setFontId(readFont(style.getFontIndex()));
        format.setLocked(style.getLocked());
        if (style.getFillPattern() != FillPatternType.NO_FILL) {
            format.setFillColor(style instanceof XSSFCellStyle
                    ? toColorIndex(((XSSFCellStyle) style).getFillForegroundXSSFColor())
                    : toColorIndex(style.getFillForegroundColor()));
        }
        format.setBorders(toBorder(style.getBorderLeft()), toBorder(style.getBorderRight()),
                toBorder(style.getBorderTop()), toBorder(style.getBorderBottom()));
        if (style instanceof XSSFCellStyle) {
            XSSFCellStyle x = (XSSFCellStyle) style;
            format.setBorderColors(toColorIndex(x.getLeftBorderXSSFColor()), toColorIndex(x.getRightBorderXSSFColor()),
                    toColorIndex(x.getTopBorderXSSFColor()), toColorIndex(x.getBottomBorderXSSFColor()));
        } else {
            format.setBorderColors(toColorIndex(style.getLeftBorderColor()), toColorIndex(style.getRightBorderColor()),
                    toColorIndex(style.getTopBorderColor()), toColorIndex(style.getBottomBorderColor()));
        }
        switch (style.getAlignment()) {
        case LEFT:
            format.setHorizontalAlignment(CellFormat.ALIGN_LEFT);
            break;
        case CENTER:
            format.setHorizontalAlignment(CellFormat.ALIGN_CENTER);
            break;
        case RIGHT:
            format.setHorizontalAlignment(CellFormat.ALIGN_RIGHT);
            break;
        case FILL:
            format.setHorizontalAlignment(CellFormat.ALIGN_FILL);
            break;
        case JUSTIFY:
        case DISTRIBUTED:
            format.setHorizontalAlignment(CellFormat.ALIGN_JUSTIFY);
            break;
        case CENTER_SELECTION:
            format.setHorizontalAlignment(CellFormat.ALIGN_CENTER_ACROSS);
            break;
        default:
            format.setHorizontalAlignment(CellFormat.ALIGN_GENERAL);
        }
        switch (style.getVerticalAlignment()) {
        case CENTER:
            format.setVerticalAlignment(CellFormat.VALIGN_CENTER);
            break;
        case BOTTOM:
            format.setVerticalAlignment(CellFormat.VALIGN_BOTTOM);
            break;
        default:
            format.setVerticalAlignment(CellFormat.VALIGN_TOP);
        }
        format.setWrapText(style.getWrapText());
        formats.put(style.getIndex(), format);
        return format;
    }

    /** @return the index in the book's FormatTable of the POI font, added on its first use */
    private int readFont(int index) {
        Integer id = fontIds.get(index);
        if (id == null) {
            Font font = workbook.getFontAt(index);
            int underline;
            switch (font.getUnderline()) {
            case Font.U_SINGLE:
            case Font.U_SINGLE_ACCOUNTING:
                underline = FontFormat.UNDERLINE_SINGLE;
                break;
            case Font.U_DOUBLE:
            case Font.U_DOUBLE_ACCOUNTING:
                underline = FontFormat.UNDERLINE_DOUBLE;
                break;
            default:
                underline = FontFormat.UNDERLINE_NONE;
            }
            int color = font instanceof XSSFFont ? toColorIndex(((XSSFFont) font).getXSSFColor())
                    : toColorIndex(font.getColor());
            id = book.getFormatTable().addFont(new FontFormat(font.getFontName(), font.getFontHeight() / 20f,
                    font.getBold(), font.getItalic(), underline, font.getStrikeout(),
                    font.getTypeOffset() == Font.SS_SUPER, font.getTypeOffset() == Font.SS_SUB, color));
            fontIds.put(index, id);
        }
        return id;
    }

    /** @return the book's palette index of an .xlsx colour, -1 for none or automatic */
    private int toColorIndex(XSSFColor color) {
        if (color == null || color.isAuto()) {
            return -1;
        }
        byte[] rgb = color.getRGBWithTint();
        if (rgb == null) {
            // An indexed colour has no RGB of its own; the default palette gives it.
            rgb = color.getRGB();
        }
        if (rgb == null || rgb.length < 3) {
            return -1;
        }
        int n = rgb.length;
        return book.getPalette().indexOf(new java.awt.Color(rgb[n - 3] & 0xFF, rgb[n - 2] & 0xFF, rgb[n - 1] & 0xFF));
    }

    /** @return the book's palette index of an .xls palette colour, -1 for none or automatic */
    private int toColorIndex(short index) {
        if (index == HSSFColor.HSSFColorPredefined.AUTOMATIC.getIndex() || index == Font.COLOR_NORMAL
                || !(workbook instanceof HSSFWorkbook)) {
            return -1;
        }
        HSSFColor color = ((HSSFWorkbook) workbook).getCustomPalette().getColor(index);
        if (color == null) {
            return -1;
        }
        short[] rgb = color.getTriplet();
        return book.getPalette().indexOf(new java.awt.Color(rgb[0], rgb[1], rgb[2]));
    }

    /** @return the CellFormat border code of a POI border style */
    private static byte toBorder(BorderStyle border) {
        return border == null ? CellFormat.BORDER_NONE : (byte) border.getCode();
    }

    private static int toPixels(float points) {
        return Math.round(points * 96 / 72);
    }
}
