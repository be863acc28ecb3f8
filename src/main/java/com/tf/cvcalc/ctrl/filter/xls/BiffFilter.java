package com.tf.cvcalc.ctrl.filter.xls;

import com.tf.calc.doc.CalcSheet;
import com.tf.cvcalc.doc.Cell;
import com.tf.cvcalc.doc.MessageResources;
import com.tf.cvcalc.doc.filter.BookFilter;
import com.tf.cvcalc.doc.filter.FilterSource;
import com.tf.cvcalc.view.ActiveFrameRegistry;
import com.tf.cvcalc.view.DocumentView;
import com.tf.cvcalc.view.dlg.PasswordDialog;

import java.awt.Component;
import java.io.File;
import java.io.IOException;
import java.util.Vector;

import org.apache.poi.EncryptedDocumentException;
import org.apache.poi.hssf.record.crypto.Biff8EncryptionKey;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.FormulaError;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.SheetVisibility;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.apache.poi.ss.util.CellAddress;
import org.apache.poi.ss.util.PaneInformation;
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
        int defaultWidth = poiSheet.getDefaultColumnWidth() * 7 + 5;
        sheet.setDefaultColumnWidth(defaultWidth);
        sheet.setDefaultRowHeight(toPixels(poiSheet.getDefaultRowHeightInPoints()));
        int lastColumn = -1;
        for (Row row : poiSheet) {
            int r = row.getRowNum();
            // The sheet holds MAX_ROWS by MAX_COLUMNS cells; an .xlsx may have more.
            if (r < CalcSheet.MAX_ROWS) {
                sheet.setRowHeight(r, toPixels(row.getHeightInPoints()));
                for (org.apache.poi.ss.usermodel.Cell poiCell : row) {
                    int c = poiCell.getColumnIndex();
                    Cell cell = toCell(poiCell, formatter);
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
                sheet.setColumnWidth(c, Math.round(poiSheet.getColumnWidthInPixels(c)));
            } else if (c <= lastColumn) {
                sheet.setColumnWidth(c, defaultWidth);
            }
        }
        readView(poiSheet, sheet);
        return sheet;
    }

    /** Reads how the sheet was viewed: frozen panes, the top-left cell, the active cell, the zoom. */
    private static void readView(Sheet poiSheet, CalcSheet sheet) {
        PaneInformation pane = poiSheet.getPaneInformation();
        if (pane != null && pane.isFreezePane()) {
            sheet.setFrozenPanes(pane.getHorizontalSplitPosition(), pane.getVerticalSplitPosition());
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

    /** @return the cell with its value and the text the file shows, or null for a blank cell */
    private static Cell toCell(org.apache.poi.ss.usermodel.Cell cell, DataFormatter formatter) {
        CellType type = cell.getCellType();
        if (type == CellType.FORMULA) {
            type = cell.getCachedFormulaResultType();
        }
        switch (type) {
        case NUMERIC:
            return new Cell(cell.getNumericCellValue(), formatter.formatCellValue(cell));
        case STRING:
            String text = cell.getStringCellValue();
            return new Cell(text, text);
        case BOOLEAN:
            boolean value = cell.getBooleanCellValue();
            return new Cell(value, value ? "TRUE" : "FALSE");
        case ERROR:
            String error = FormulaError.forInt(cell.getErrorCellValue()).getString();
            return new Cell(error, error);
        default:
            return null;
        }
    }

    private static int toPixels(float points) {
        return Math.round(points * 96 / 72);
    }
}
