/*
 * Exercises the grid with built mouse presses and key actions and checks the results. It checks
 * the selection, the active cell, cell text, outline levels, the status text and dialogs. press
 * sends a mouse press to the grid's scroll pane at a cell's rectangle or in a header. key runs the
 * action bound to a keystroke directly, and type dispatches a KeyEvent to the view. PrintTest also
 * uses press to make a selection. Most steps run inside onEdt. Steps that need focus to settle, or
 * that open a dialog the test must answer, use Ui.waitFor or invokeLater.
 */
package com.tf.calc.view;

import static com.tf.calc.view.OpenBookTest.shownSheet;
import static com.tf.calc.view.Ui.dialogWith;
import static com.tf.calc.view.Ui.onEdt;
import static com.tf.calc.view.Ui.start;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tf.calc.doc.CalcSheet;
import com.tf.cvcalc.doc.CellBounds;
import com.tf.cvcalc.doc.CellRange;
import com.tf.cvcalc.doc.Sheet;
import com.tf.cvcalc.view.BookView;
import com.tf.cvcalc.view.OutlineBar;
import com.tf.cvcalc.view.ui.StatusBar;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Arrays;

import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JTextPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Selecting with the mouse and the keys, editing cells, the edit commands and the outline.
 */
class SelectEditTest {

    @TempDir
    File dir;

    @AfterEach
    void closeWindows() throws Exception {
        // Without this, a window left open here could be found by dialogWith in a later test.
        Ui.closeAll();
    }

    /** A 6 by 4 sheet whose cells say where they are, such as "r2c1"; B2:C3 merged below it. */
    CalcView open() throws Exception {
        File file = new File(dir, "grid.xlsx");
        try (XSSFWorkbook wb = new XSSFWorkbook(); OutputStream out = new FileOutputStream(file)) {
            XSSFSheet s = wb.createSheet("Grid");
            for (int r = 0; r < 6; r++) {
                org.apache.poi.ss.usermodel.Row row = s.createRow(r);
                for (int c = 0; c < 4; c++) {
                    row.createCell(c).setCellValue("r" + r + "c" + c);
                }
                // Column E (index 4) holds r*10, so rows 0–5 read 0 to 50; the edit command test
                // follows "20" from row 2.
                row.createCell(4).setCellValue(r * 10);
            }
            // CellRangeAddress takes first row, last row, first column and last column, so this
            // merges rows 8–9 by columns 1–2, which is B9:C10, below the filled rows.
            s.addMergedRegion(new org.apache.poi.ss.util.CellRangeAddress(8, 9, 1, 2));
            wb.write(out);
        }
        CalcView view = start(file.getPath());
        shownSheet(view);
        return view;
    }

    static void press(BookView view, int row, int col, int modifiers) {
        // The press goes to the scroll state's pane rather than to the view, 3 pixels inside the
        // cell so it hits that cell.
        Component pane = view.getScrollState().getPane();
        Rectangle r = view.getActiveSheetView().getCellRect(Math.max(0, row), Math.max(0, col));
        // A negative column means the row header and a negative row means the column header: the
        // press lands 5 pixels from the pane's edge, and Math.max keeps getCellRect from a
        // negative index.
        int x = col < 0 ? 5 : r.x + 3;
        int y = row < 0 ? 5 : r.y + 3;
        pane.dispatchEvent(new MouseEvent(pane, MouseEvent.MOUSE_PRESSED, 0, modifiers, x, y, 1, false, MouseEvent.BUTTON1));
    }

    static void key(BookView view, int code, int modifiers) {
        // Runs the action bound to the keystroke in the view's input map without any key event or
        // focus; a keystroke with no binding gives a null action and a NullPointerException.
        Object name = view.getInputMap().get(KeyStroke.getKeyStroke(code, modifiers));
        view.getActionMap().get(name).actionPerformed(new ActionEvent(view, ActionEvent.ACTION_PERFORMED, String.valueOf(name)));
    }

    /** Sends the key to the view as the keyboard does, through the focus manager. */
    static void type(BookView view, int code, int modifiers) {
        // Only KEY_PRESSED is sent, with no character, so the keystroke bindings react but no
        // typed character is produced.
        view.dispatchEvent(new KeyEvent(view, KeyEvent.KEY_PRESSED, 0, modifiers, code, KeyEvent.CHAR_UNDEFINED));
    }

    static String areas(Sheet sheet) {
        CellRange r = sheet.getSelectionRange();
        // Formats the active row and column, then the areas, for example "1,1
        // [CellBounds[1,1:3,2]]" after a Shift press at row 3, column 2.
        return r.getActiveRow() + "," + r.getActiveColumn() + " " + Arrays.toString(r.getAreas());
    }

    @Test
    void mouseSelectsCellsAreasRowsAndColumns() throws Exception {
        CalcView view = open();
        onEdt(() -> {
            BookView bv = view.getBookView();
            Sheet sheet = bv.getSheet();
            press(bv, 1, 1, 0);
            assertEquals("1,1 [CellBounds[1,1:1,1]]", areas(sheet));
            // Shift extends from the active cell, which stays at 1,1.
            press(bv, 3, 2, InputEvent.SHIFT_DOWN_MASK);
            assertEquals("1,1 [CellBounds[1,1:3,2]]", areas(sheet));
            // Ctrl adds a second area and makes the pressed cell active.
            press(bv, 5, 0, InputEvent.CTRL_DOWN_MASK);
            assertEquals("5,0 [CellBounds[1,1:3,2], CellBounds[5,0:5,0]]", areas(sheet));
            // A press on B10 inside the merged block selects the whole merge, rows 8–9 by columns
            // 1–2.
            press(bv, 9, 1, 0);
            assertEquals("9,1 [CellBounds[8,1:9,2]]", areas(sheet));
            press(bv, 2, -1, 0);
            assertTrue(sheet.getSelectionRange().getAreaAt(0).isRowRange());
            press(bv, -1, 3, 0);
            assertTrue(sheet.getSelectionRange().getAreaAt(0).isColumnRange());
            return null;
        });
    }

    @Test
    void keysMoveWithinSelectionsAndSelectRowsColumnsAndAll() throws Exception {
        CalcView view = open();
        onEdt(() -> {
            BookView bv = view.getBookView();
            Sheet sheet = bv.getSheet();
            press(bv, 0, 0, 0);
            key(bv, KeyEvent.VK_DOWN, 0);
            key(bv, KeyEvent.VK_RIGHT, 0);
            assertEquals("1,1 [CellBounds[1,1:1,1]]", areas(sheet));
            key(bv, KeyEvent.VK_DOWN, InputEvent.SHIFT_DOWN_MASK);
            key(bv, KeyEvent.VK_RIGHT, InputEvent.SHIFT_DOWN_MASK);
            assertEquals("1,1 [CellBounds[1,1:2,2]]", areas(sheet));
            // Enter moves down inside the selection: from 1,1 to 2,1, then it wraps to the top of
            // the next column at 1,2.
            key(bv, KeyEvent.VK_ENTER, 0);
            key(bv, KeyEvent.VK_ENTER, 0);
            assertEquals("1,2 [CellBounds[1,1:2,2]]", areas(sheet));
            // Shift+Enter steps back, from 1,2 to the bottom of the previous column at 2,1.
            key(bv, KeyEvent.VK_ENTER, InputEvent.SHIFT_DOWN_MASK);
            assertEquals("2,1 [CellBounds[1,1:2,2]]", areas(sheet));
            key(bv, KeyEvent.VK_TAB, 0);
            assertEquals("2,2 [CellBounds[1,1:2,2]]", areas(sheet));
            key(bv, KeyEvent.VK_PERIOD, InputEvent.CTRL_DOWN_MASK);
            assertEquals(1, sheet.getActiveRow());
            // Shift+Backspace leaves a single-cell selection, here 1,1.
            key(bv, KeyEvent.VK_BACK_SPACE, InputEvent.SHIFT_DOWN_MASK);
            assertEquals("1,1 [CellBounds[1,1:1,1]]", areas(sheet));
            key(bv, KeyEvent.VK_TAB, 0);
            key(bv, KeyEvent.VK_TAB, InputEvent.SHIFT_DOWN_MASK);
            key(bv, KeyEvent.VK_LEFT, 0);
            assertEquals("1,0 [CellBounds[1,0:1,0]]", areas(sheet));
            key(bv, KeyEvent.VK_SPACE, InputEvent.SHIFT_DOWN_MASK);
            assertTrue(sheet.getSelectionRange().getAreaAt(0).isRowRange());
            // Ctrl+Space selects a column, and Ctrl+A then selects the whole sheet, which counts
            // as both a row range and a column range.
            key(bv, KeyEvent.VK_SPACE, InputEvent.CTRL_DOWN_MASK);
            key(bv, KeyEvent.VK_A, InputEvent.CTRL_DOWN_MASK);
            CellBounds all = sheet.getSelectionRange().getAreaAt(0);
            assertTrue(all.isRowRange() && all.isColumnRange());
            key(bv, KeyEvent.VK_PAGE_DOWN, 0);
            // Page Down moves the active cell past row 10 and scrolls the grid.
            assertTrue(sheet.getActiveRow() > 10 && bv.getScrollState().getTopRow() > 0);
            return null;
        });
    }

    @Test
    void tabAndShiftTabMoveTheActiveCellNotTheFocus() throws Exception {
        CalcView view = open();
        onEdt(() -> {
            BookView bv = view.getBookView();
            press(bv, 0, 0, 0);
            // The key is dispatched as a real event, so Tab is handled by the grid rather than
            // moving the focus to another component.
            type(bv, KeyEvent.VK_TAB, 0);
            assertEquals("0,1 [CellBounds[0,1:0,1]]", areas(bv.getSheet()));
            press(bv, 1, 2, InputEvent.SHIFT_DOWN_MASK);
            // Inside the selection of rows 0–1 by columns 1–2, Tab goes from 0,1 to 0,2 and then
            // wraps to 1,1 on the next row.
            type(bv, KeyEvent.VK_TAB, 0);
            type(bv, KeyEvent.VK_TAB, 0);
            assertEquals("1,1 [CellBounds[0,1:1,2]]", areas(bv.getSheet()));
            type(bv, KeyEvent.VK_TAB, InputEvent.SHIFT_DOWN_MASK);
            assertEquals("0,1 [CellBounds[0,1:1,2]]", areas(bv.getSheet()));
            return null;
        });
    }

    @Test
    void keysWithNoBookDoNothing() throws Exception {
        // With no book open the view has no sheet, and the loop only checks that these keys throw
        // nothing.
        CalcView view = start();
        onEdt(() -> {
            for (int code : new int[] {KeyEvent.VK_ESCAPE, KeyEvent.VK_TAB, KeyEvent.VK_F2, KeyEvent.VK_DOWN}) {
                type(view.getBookView(), code, 0);
            }
            return null;
        });
    }

    @Test
    void aClickThatPointsKeepsTheTypingInTheEditor() throws Exception {
        CalcView view = open();
        BookView bv = view.getBookView();
        // The later focus check needs the grid to own the focus first, so the test waits for it.
        Ui.waitFor("the grid's focus", bv::isFocusOwner);
        JTextPane editor = onEdt(() -> {
            press(bv, 5, 0, 0);
            // Typing '=' in A6 opens the cell editor with a formula started.
            bv.dispatchEvent(new KeyEvent(bv, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, '='));
            return Ui.find(bv, JTextPane.class).get(0);
        });
        Ui.waitFor("the editor's focus", editor::isFocusOwner);
        onEdt(() -> {
            // While a formula is being typed, this press puts a reference to B2 into the formula
            // instead of moving the selection.
            press(bv, 1, 1, 0);
            return null;
        });
        // Posting through the system event queue sends the key to whatever owns the focus, so
        // "=B2*" proves the editor kept the focus after the click.
        java.awt.Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(
                new KeyEvent(view, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, '*'));
        Ui.waitFor("the typed key", () -> editor.getText().endsWith("*"));
        assertEquals("=B2*", onEdt(editor::getText));
    }

    @Test
    void typingEntersF2EditsEnterCommitsAndEscCancels() throws Exception {
        CalcView view = open();
        // The first label of the status bar shows the editing mode: Ready, Enter or Edit.
        JLabel status = onEdt(() -> Ui.find(Ui.find(view.getContentPane(), StatusBar.class).get(0), JLabel.class).get(0));
        onEdt(() -> {
            BookView bv = view.getBookView();
            Sheet sheet = bv.getSheet();
            // Row 7 is below the filled rows, so the typed value lands in an empty cell.
            press(bv, 7, 0, 0);
            bv.dispatchEvent(new KeyEvent(bv, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, '4'));
            JTextPane editor = Ui.find(bv, JTextPane.class).get(0);
            assertTrue(editor.isVisible());
            assertEquals("Enter", status.getText());
            editor.setText("42");
            // Runs the editor's own Enter binding; it commits "42" as the number 42.0 and moves
            // the active row from 7 to 8.
            editor.getActionMap().get(editor.getInputMap().get(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0)))
                    .actionPerformed(new ActionEvent(editor, 0, null));
            assertEquals(42.0, sheet.getCell(7, 0).getValue());
            assertEquals(8, sheet.getActiveRow());
            assertEquals("Ready", status.getText());
            press(bv, 0, 0, 0);
            // F2 opens the editor on the existing text, in Edit mode rather than Enter mode.
            key(bv, KeyEvent.VK_F2, 0);
            assertEquals("Edit", status.getText());
            assertEquals("r0c0", editor.getText());
            editor.setText("changed");
            // Escape hides the editor and discards "changed", so the cell keeps r0c0.
            editor.getActionMap().get(editor.getInputMap().get(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0)))
                    .actionPerformed(new ActionEvent(editor, 0, null));
            assertFalse(editor.isVisible());
            assertEquals("r0c0", sheet.getCellText(0, 0));
            return null;
        });
    }

    @Test
    void editCommandsChangeTheCellsInMemory() throws Exception {
        CalcView view = open();
        onEdt(() -> {
            BookView bv = view.getBookView();
            Sheet sheet = bv.getSheet();
            press(bv, 0, 4, 0);
            press(bv, 1, 4, InputEvent.SHIFT_DOWN_MASK);
            // Delete clears the contents of E1:E2 but keeps the cells, so "20" stays in row 2.
            key(bv, KeyEvent.VK_DELETE, 0);
            assertEquals("", sheet.getCellText(0, 4));
            assertEquals("20", sheet.getCellText(2, 4));
            // Ctrl+Minus deletes the selected cells and shifts those below up, moving "20" from
            // row 2 to row 0.
            key(bv, KeyEvent.VK_MINUS, InputEvent.CTRL_DOWN_MASK);
            assertEquals("20", sheet.getCellText(0, 4));
            // Ctrl+Shift+= inserts cells and shifts down, putting "20" back in row 2.
            key(bv, KeyEvent.VK_EQUALS, InputEvent.CTRL_DOWN_MASK | InputEvent.SHIFT_DOWN_MASK);
            assertEquals("", sheet.getCellText(0, 4));
            assertEquals("20", sheet.getCellText(2, 4));
            press(bv, 2, 4, 0);
            press(bv, 4, 4, InputEvent.SHIFT_DOWN_MASK);
            // Ctrl+D fills E3:E5 down from its top cell, so row 4 also reads "20".
            key(bv, KeyEvent.VK_D, InputEvent.CTRL_DOWN_MASK);
            assertEquals("20", sheet.getCellText(4, 4));
            press(bv, 0, 0, 0);
            press(bv, 1, 1, InputEvent.SHIFT_DOWN_MASK);
            // With A1:B2 selected, Ctrl+Enter puts the active cell's text r0c0 into the block, as
            // cell 1,1 shows.
            key(bv, KeyEvent.VK_ENTER, InputEvent.CTRL_DOWN_MASK);
            assertEquals("r0c0", sheet.getCellText(1, 1));
            press(bv, 3, 3, 0);
            // Ctrl+' copies from the cell above, so D4 gets r2c3.
            key(bv, KeyEvent.VK_QUOTE, InputEvent.CTRL_DOWN_MASK);
            assertEquals("r2c3", sheet.getCellText(3, 3));
            key(bv, KeyEvent.VK_L, InputEvent.CTRL_DOWN_MASK);
            assertFalse(sheet.getCell(3, 3).isLocked());
            // Ctrl+9 hides the row of the active cell, row 3.
            key(bv, KeyEvent.VK_9, InputEvent.CTRL_DOWN_MASK);
            assertTrue(sheet.isRowHidden(3));
            return null;
        });
    }

    @Test
    void formulasShowOnToggle() throws Exception {
        File file = new File(dir, "f.xlsx");
        try (XSSFWorkbook wb = new XSSFWorkbook(); OutputStream out = new FileOutputStream(file)) {
            XSSFSheet s = wb.createSheet("F");
            s.createRow(0).createCell(0).setCellValue(2);
            s.getRow(0).createCell(1).setCellFormula("A1*3");
            // Evaluating before saving stores the result 6 (2*3) in the file, so the cell shows
            // "6" when opened.
            wb.getCreationHelper().createFormulaEvaluator().evaluateAll();
            wb.write(out);
        }
        CalcView view = start(file.getPath());
        Sheet sheet = shownSheet(view);
        onEdt(() -> {
            assertEquals("6", sheet.getCellText(0, 1));
            // Ctrl+` switches the grid to showing formulas, and the cell text becomes "=A1*3".
            key(view.getBookView(), KeyEvent.VK_BACK_QUOTE, InputEvent.CTRL_DOWN_MASK);
            assertEquals("=A1*3", sheet.getCellText(0, 1));
            return null;
        });
    }

    @Test
    void groupedRowsShowTheOutlineBarUngroupInTheDialogAndTheUngroupUndoes() throws Exception {
        CalcView view = open();
        OutlineBar bar = onEdt(() -> {
            BookView bv = view.getBookView();
            press(bv, 1, 0, 0);
            press(bv, 3, 0, InputEvent.SHIFT_DOWN_MASK);
            // Alt+Shift+Right groups the selected rows 1–3, giving row 2 outline level 1.
            key(bv, KeyEvent.VK_RIGHT, InputEvent.ALT_DOWN_MASK | InputEvent.SHIFT_DOWN_MASK);
            assertEquals(1, bv.getSheet().getRowOutlineLevel(2));
            // The test watches the second OutlineBar it finds, which is expected to grow when rows
            // are grouped.
            return Ui.find(bv, OutlineBar.class).get(1);
        });
        // The bar only gets its width after layout, so the test waits outside the event thread.
        Ui.waitFor("the outline bar", () -> bar.getWidth() > 0);
        // Ungrouping opens a dialog asking for rows or columns, so the key runs from a later event
        // while the test finds that dialog.
        SwingUtilities.invokeLater(() -> key(view.getBookView(), KeyEvent.VK_LEFT, InputEvent.ALT_DOWN_MASK | InputEvent.SHIFT_DOWN_MASK));
        JRadioButton radio = dialogWith(JRadioButton.class);
        onEdt(() -> {
            for (JRadioButton b : Ui.find(SwingUtilities.getWindowAncestor(radio), JRadioButton.class)) {
                if (b.getText().startsWith("Row")) {
                    b.setSelected(true);
                }
            }
            OpenBookTest.button(radio, "OK").doClick();
            Sheet sheet = view.getBookView().getSheet();
            assertEquals(0, sheet.getRowOutlineLevel(2));
            // Undo brings the group back and redo removes it again; both go through the active
            // undo manager.
            CalcView.getActiveUndoManager().undo();
            assertEquals(1, sheet.getRowOutlineLevel(2));
            CalcView.getActiveUndoManager().redo();
            assertEquals(0, sheet.getRowOutlineLevel(2));
            return null;
        });
        Ui.waitFor("no outline bar", () -> bar.getWidth() == 0);
    }

    @Test
    void findNextMakesTheFoundCellActiveAndSaysWhenNothingIsFound() throws Exception {
        CalcView view = open();
        onEdt(() -> {
            // A cell far below the filled rows makes Find Next scroll, so the view's top row moves
            // past 250.
            view.getBookView().getSheet().setCell(300, 2, new com.tf.cvcalc.doc.Cell("far away", "far away"));
            return null;
        });
        Ui.choose(view, "Edit", "Find");
        javax.swing.JTextField what = dialogWith(javax.swing.JTextField.class);
        onEdt(() -> {
            // "FAR" matches "far away" only because matching ignores case unless Match case is
            // ticked.
            what.setText("FAR");
            OpenBookTest.button(what, "Find Next").doClick();
            Sheet sheet = view.getBookView().getSheet();
            assertEquals(300, sheet.getActiveRow());
            assertEquals(2, sheet.getActiveCol());
            assertTrue(view.getBookView().getScrollState().getTopRow() > 250);
            for (javax.swing.JCheckBox box : Ui.find(SwingUtilities.getWindowAncestor(what), javax.swing.JCheckBox.class)) {
                if (box.getText().startsWith("Match case")) {
                    box.setSelected(true);
                }
            }
            // With Match case ticked nothing matches, and the click runs later because the "not
            // found" message box stays open until the test reads it.
            SwingUtilities.invokeLater(() -> OpenBookTest.button(what, "Find Next").doClick());
            return null;
        });
        assertTrue(Ui.message().contains("not found"));
    }
}
