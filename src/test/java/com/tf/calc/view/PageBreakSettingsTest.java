/*
 * Opens a table written with POI, changes its page breaks through File > Page Break Settings, and
 * checks the Sheet model directly on the event thread. The Below check box mirrors
 * Sheet.isRowBelow. OK with Below checked moves the row break from the file. Insert Break adds a
 * row break and a column break at the active cell and turns on the print preview view option, and
 * the print preview then splits the sheet into pages at those breaks.
 */
package com.tf.calc.view;

import static com.tf.calc.view.OpenBookTest.button;
import static com.tf.calc.view.OpenBookTest.shownSheet;
import static com.tf.calc.view.Ui.dialogWith;
import static com.tf.calc.view.Ui.onEdt;
import static com.tf.calc.view.Ui.start;
import static com.tf.calc.view.Ui.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tf.cvcalc.doc.CellBounds;
import com.tf.cvcalc.doc.Sheet;
import com.tf.cvcalc.view.action.PrintPreviewAction;
import com.tf.cvcalc.view.print.PrintPreviewPanel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import javax.swing.JCheckBox;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * File > Page Break Settings: the sheet's flags for new page breaks, the moving of the row breaks
 * on OK, and the manual break its Insert Break button puts at the active cell.
 */
class PageBreakSettingsTest {

    @TempDir
    File dir;

    @AfterEach
    void closeWindows() throws Exception {
        // Leaves no window open for the next test.
        Ui.closeAll();
    }

    /** Rows 5 to 9 filled from A to C, and a manual page break after row 4, just above them. */
    File table() throws Exception {
        File file = new File(dir, "table.xlsx");
        try (XSSFWorkbook wb = new XSSFWorkbook(); OutputStream out = new FileOutputStream(file)) {
            XSSFSheet s = wb.createSheet("Table");
            // Row indexes 4 to 8 are rows 5 to 9; each cell holds r × 10 + c, so row index 6,
            // column B holds 61.
            for (int r = 4; r < 9; r++) {
                Row row = s.createRow(r);
                for (int c = 0; c < 3; c++) {
                    row.createCell(c).setCellValue(r * 10 + c);
                }
            }
            // Index 3 puts the break after row 4.
            s.setRowBreak(3);
            wb.write(out);
        }
        return file;
    }

    static JCheckBox box(String text) throws Exception {
        // Waits for any check box in the dialog, then searches that whole window for the box whose
        // label starts with the text, so a label may carry more words after it.
        JCheckBox any = dialogWith(JCheckBox.class);
        return onEdt(() -> Ui.find(javax.swing.SwingUtilities.getWindowAncestor(any), JCheckBox.class).stream()
                .filter(b -> b.getText().startsWith(text)).findFirst().get());
    }

    @Test
    void okMovesTheRowBreaksBelowTheirSpans() throws Exception {
        CalcView view = start(table().getPath());
        Sheet sheet = shownSheet(view);
        Ui.choose(view, "File", "Page Break Settings");
        JCheckBox below = box("Below");
        JCheckBox right = box("Right");
        onEdt(() -> {
            assertFalse(below.isSelected());
            assertFalse(right.isSelected());
            // The break read from the file sits at row index 3.
            assertTrue(sheet.getRow(3).getFormat().isBreak());
            below.doClick();
            button(below, "OK").doClick();
            // Checking Below and pressing OK sets the sheet flag and moves the break from index 3
            // to index 9, one past the last filled row index 8.
            assertTrue(sheet.isRowBelow());
            assertFalse(sheet.getRow(3).getFormat().isBreak());
            assertTrue(sheet.getRow(9).getFormat().isBreak());
            return null;
        });
    }

    @Test
    void insertBreakPutsABreakAtTheActiveCellThatThePreviewShows() throws Exception {
        CalcView view = start(table().getPath());
        Sheet sheet = shownSheet(view);
        onEdt(() -> {
            // Sets the flag and clears the file's break first, so the only breaks checked later
            // are the ones Insert Break adds.
            sheet.setRowBelow(true);
            sheet.getRow(3).getFormat().setBreak(false);
            // Row index 6 and column index 1 make cell B7 active.
            sheet.setActiveCell(6, 1);
            return null;
        });
        Ui.choose(view, "File", "Page Break Settings");
        JCheckBox below = box("Below");
        JCheckBox right = box("Right");
        onEdt(() -> {
            assertTrue(below.isSelected());
            assertFalse(right.isSelected());
            button(below, "Insert Break").doClick();
            // Below row 7 and left of column B.
            assertTrue(sheet.getRow(6).getFormat().isBreak());
            assertTrue(sheet.getColumns().getColumn(0).isBreak());
            // Insert Break also switches the print preview option on.
            assertTrue(view.getBookView().getViewOptions().isPrintPreview());
            return null;
        });
        // Back in the grid, as after a click on it.
        onEdt(() -> {
            view.toFront();
            view.getBookView().requestFocus();
            return null;
        });
        // Print Preview is chosen only once its action reports enabled, after the grid has taken
        // focus.
        waitFor("print preview to be enabled", () -> PrintPreviewAction.PRINT_PREVIEW_ACTION.isEnabled());
        Ui.choose(view, "File", "Print Preview");
        PrintPreviewPanel panel = waitFor("the preview", () -> Ui.find(view.getContentPane(), PrintPreviewPanel.class).stream()
                .filter(java.awt.Component::isShowing).findFirst().orElse(null));
        onEdt(() -> {
            CellBounds[] pages = panel.getPreviewState().getPages();
            // Breaks after row index 6 and column index 0 split the filled area into 2 row parts ×
            // 2 column parts, 4 pages; the first covers rows 0 to 6 of column 0 only.
            assertEquals(4, pages.length);
            assertEquals(new CellBounds(0, 0, 6, 0), pages[0]);
            return null;
        });
    }
}
