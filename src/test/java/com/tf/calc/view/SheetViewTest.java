/*
 * Drives the sheet view of a generated four-sheet book as a user would: key bindings taken from
 * the view's input and action maps, mouse and wheel events dispatched straight to components, and
 * menu items and modal dialogs through Ui. Each test then reads back the active sheet, top row,
 * zoom or frozen rows and columns on the event thread. Actions that open a modal dialog are posted
 * with invokeLater or Ui.choose, so onEdt is not blocked, and dialogWith then waits for the
 * dialog. openSheets sets up the book every test starts from.
 */
package com.tf.calc.view;

import static com.tf.calc.view.OpenBookTest.shownSheet;
import static com.tf.calc.view.Ui.dialogWith;
import static com.tf.calc.view.Ui.onEdt;
import static com.tf.calc.view.Ui.start;
import static com.tf.calc.view.Ui.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tf.common.control.TFSpinControl;
import com.tf.cvcalc.doc.Sheet;
import com.tf.cvcalc.view.BookView;
import com.tf.cvcalc.view.action.FreezePanesAction;
import com.tf.cvcalc.view.ui.ArrowButton;
import com.tf.cvcalc.view.ui.TypedScrollBar;
import com.tf.cvcalc.view.ui.ZoomComboBox;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JRadioButton;
import javax.swing.JScrollBar;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import org.apache.poi.ss.util.CellAddress;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Sheet tabs, scrolling, zoom and frozen panes.
 */
class SheetViewTest {

    @TempDir
    File dir;

    @AfterEach
    void closeWindows() throws Exception {
        Ui.closeAll();
    }

    /** Four sheets of 300 rows, the second hidden; the first frozen at B3; the third's active cell C4. */
    CalcView openSheets() throws Exception {
        File file = new File(dir, "sheets.xlsx");
        try (XSSFWorkbook wb = new XSSFWorkbook(); OutputStream out = new FileOutputStream(file)) {
            // Each sheet gets 300 rows with its name and row index in column A, enough rows to
            // scroll well past one page.
            for (String name : new String[] {"One", "Hidden", "Three", "Four"}) {
                XSSFSheet s = wb.createSheet(name);
                for (int r = 0; r < 300; r++) {
                    s.createRow(r).createCell(0).setCellValue(name + r);
                }
            }
            wb.setSheetHidden(1, true);
            // createFreezePane(1, 2) freezes one column and two rows, so One's scrolling area
            // starts at B3 and its top row can go no lower than 2.
            wb.getSheetAt(0).createFreezePane(1, 2);
            // Three's active cell C4 is where Freeze Panes later splits that sheet.
            wb.getSheetAt(2).setActiveCell(new CellAddress("C4"));
            wb.write(out);
        }
        CalcView view = start(file.getPath());
        shownSheet(view);
        // The window's actions are on once the book has loaded.
        waitFor("Freeze Panes", () -> Ui.menuItem(view, "Window", "Freeze").isEnabled());
        return view;
    }

    /**
     * Calls the action bound to the keystroke directly through the view's maps, so the test needs
     * no keyboard focus and no real key event.
     */
    static void key(BookView view, int code, int modifiers) {
        Object name = view.getInputMap().get(KeyStroke.getKeyStroke(code, modifiers));
        view.getActionMap().get(name).actionPerformed(new java.awt.event.ActionEvent(view, 0, String.valueOf(name)));
    }

    @Test
    void ctrlPageKeysSkipHiddenSheetsAndStopAtTheEnds() throws Exception {
        CalcView view = openSheets();
        onEdt(() -> {
            BookView bv = view.getBookView();
            // From One, Ctrl+PageDown skips Hidden and lands on Three; two more presses reach Four
            // and stay there, and three Ctrl+PageUp presses stop at One.
            key(bv, KeyEvent.VK_PAGE_DOWN, InputEvent.CTRL_DOWN_MASK);
            assertEquals("Three", bv.getSheet().getName());
            key(bv, KeyEvent.VK_PAGE_DOWN, InputEvent.CTRL_DOWN_MASK);
            key(bv, KeyEvent.VK_PAGE_DOWN, InputEvent.CTRL_DOWN_MASK);
            assertEquals("Four", bv.getSheet().getName());
            key(bv, KeyEvent.VK_PAGE_UP, InputEvent.CTRL_DOWN_MASK);
            key(bv, KeyEvent.VK_PAGE_UP, InputEvent.CTRL_DOWN_MASK);
            key(bv, KeyEvent.VK_PAGE_UP, InputEvent.CTRL_DOWN_MASK);
            assertEquals("One", bv.getSheet().getName());
            return null;
        });
    }

    @Test
    void rightClickOnTabArrowsListsSheetsAndShowsTheChosenOne() throws Exception {
        CalcView view = openSheets();
        // The right-button press goes to the first ArrowButton found under the book view.
        ArrowButton arrow = onEdt(() -> Ui.find(view.getBookView(), ArrowButton.class).get(0));
        // The press is posted with invokeLater because it opens a modal list dialog, which would
        // block onEdt until closed.
        SwingUtilities.invokeLater(() -> arrow.dispatchEvent(new MouseEvent(arrow, MouseEvent.MOUSE_PRESSED, 0,
                InputEvent.BUTTON3_DOWN_MASK, 2, 2, 1, true, MouseEvent.BUTTON3)));
        JList<?> list = dialogWith(JList.class);
        onEdt(() -> {
            // The list has three entries, one fewer than the book's sheets, and choosing index 2
            // shows Four.
            assertEquals(3, list.getModel().getSize());
            list.setSelectedIndex(2);
            OpenBookTest.button(list, "OK").doClick();
            assertEquals("Four", view.getBookView().getSheet().getName());
            return null;
        });
    }

    @Test
    void wheelAndScrollBarMoveTheViewBelowFrozenRows() throws Exception {
        CalcView view = openSheets();
        onEdt(() -> {
            BookView bv = view.getBookView();
            Sheet sheet = bv.getSheet();
            assertTrue(sheet.hasFrozenPanes());
            assertEquals(2, sheet.getFrozenRows());
            // The vertical TypedScrollBar is the one that scrolls rows.
            JScrollBar rows = Ui.find(bv, TypedScrollBar.class).stream().filter(b -> b.getOrientation() == JScrollBar.VERTICAL).findFirst().get();
            java.awt.Component pane = bv.getScrollState().getPane();
            // The event carries a scroll amount of 3 and a rotation of 2, so the top row moves six
            // rows, from 2, the first row below the freeze, to 8.
            pane.dispatchEvent(new MouseWheelEvent(pane, MouseEvent.MOUSE_WHEEL, 0, 0, 50, 50, 0, false,
                    MouseWheelEvent.WHEEL_UNIT_SCROLL, 3, 2));
            assertEquals(8, bv.getScrollState().getTopRow());
            assertEquals(8, rows.getValue());
            // The bar's value and the scroll state's top row use the same row index, so setting
            // one moves the other.
            rows.setValue(250);
            assertEquals(250, bv.getScrollState().getTopRow());
            // A request for row 0 is held at 2 because the frozen rows cannot scroll away.
            bv.getScrollState().setTopRow(0);
            assertEquals(2, bv.getScrollState().getTopRow());
            return null;
        });
    }

    @Test
    void aClickInTheScrollBarTrackMovesAPage() throws Exception {
        CalcView view = openSheets();
        onEdt(() -> {
            BookView bv = view.getBookView();
            JScrollBar rows = Ui.find(bv, TypedScrollBar.class).stream().filter(b -> b.getOrientation() == JScrollBar.VERTICAL).findFirst().get();
            // page is the number of rows the pane shows at once, and a track click moves the top
            // row by that many.
            int page = bv.getScrollState().getPane().getVisibleRowCount();
            for (int id : new int[] {MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED}) {
                // Presses and releases the left button 30 pixels above the bar's bottom end, in
                // the track, which pages down from 2 to 2 + page.
                rows.dispatchEvent(new MouseEvent(rows, id, 0, 0, 5, rows.getHeight() - 30, 1, false, MouseEvent.BUTTON1));
            }
            assertEquals(2 + page, bv.getScrollState().getTopRow());
            return null;
        });
    }

    @Test
    void zoomDialogAndComboScaleTheSheetWithinTenToFourHundred() throws Exception {
        CalcView view = openSheets();
        // Ui.choose clicks the item later, so the modal Zoom dialog can open while the test waits
        // for its spin control.
        Ui.choose(view, "View", "Zoom");
        TFSpinControl spin = dialogWith(TFSpinControl.class);
        onEdt(() -> {
            JRadioButton custom = Ui.find(SwingUtilities.getWindowAncestor(spin), JRadioButton.class).stream()
                    .filter(r -> r.getText().startsWith("Custom")).findFirst().get();
            custom.doClick();
            // 500 is above the allowed range; OK is posted later because the message box it raises
            // is modal.
            spin.editor.setText("500");
            SwingUtilities.invokeLater(() -> OpenBookTest.button(spin, "OK").doClick());
            return null;
        });
        // Ui.message waits for the message box, closes it and returns its text; the zoom dialog
        // stays open for the second value.
        assertTrue(Ui.message().contains("between 10 and 400"));
        onEdt(() -> {
            // 50 lies within range, so OK applies a zoom of 0.5 to the shown sheet.
            spin.editor.setText("50");
            OpenBookTest.button(spin, "OK").doClick();
            return null;
        });
        ZoomComboBox combo = onEdt(() -> Ui.find(view.getContentPane(), ZoomComboBox.class).get(0));
        onEdt(() -> {
            assertEquals(0.5f, view.getBookView().getSheet().getZoom());
            assertEquals("50%", combo.getDisplayText());
            combo.setSelectedItem("200%");
            assertEquals(2f, view.getBookView().getSheet().getZoom());
            // Text that is no zoom value is rejected, and actionPerformed puts back the current
            // 200%.
            combo.setDisplayText("abc");
            combo.actionPerformed(null);
            assertEquals("200%", combo.getDisplayText());
            // Three keeps its own zoom of 100%, and the combo follows the selected sheet.
            view.getBookView().selectSheet(2);
            assertEquals("100%", combo.getDisplayText());
            return null;
        });
    }

    @Test
    void freezePanesFreezesAboveAndLeftOfActiveCellThenUnfreezes() throws Exception {
        CalcView view = openSheets();
        onEdt(() -> {
            BookView bv = view.getBookView();
            // On Three, whose active cell is C4, Freeze keeps the three rows above it and the two
            // columns left of it.
            bv.selectSheet(2);
            Sheet sheet = bv.getSheet();
            assertFalse(sheet.hasFrozenPanes());
            Ui.menuItem(view, "Window", "Freeze").doClick();
            assertEquals(3, sheet.getFrozenRows());
            assertEquals(2, sheet.getFrozenColumns());
            // Scrolling by 10 counts from row index 3, the first unfrozen row, giving 13.
            bv.scrollVertical(10);
            assertEquals(13, bv.getScrollState().getTopRow());
            // Running the shared action again unfreezes the sheet and returns the top row to 0.
            FreezePanesAction.INSTANCE.actionPerformed(null);
            assertFalse(sheet.hasFrozenPanes());
            assertEquals(0, bv.getScrollState().getTopRow());
            return null;
        });
    }

    @Test
    void freezePanesInAScrolledViewFreezesFromTheTopLeftCellInView() throws Exception {
        CalcView view = openSheets();
        onEdt(() -> {
            BookView bv = view.getBookView();
            bv.selectSheet(2);
            bv.getScrollState().setTopRow(99);
            // With row 100 at the top, the press at row index 104, column index 1 makes B105
            // active, so the freeze is taken from the cell in view rather than from A1.
            SelectEditTest.press(bv, 104, 1, 0);
            Ui.menuItem(view, "Window", "Freeze").doClick();
            java.awt.Rectangle b105 = bv.getActiveSheetView().getCellRect(104, 1);
            // B105 must still lie inside the sheet view after freezing, not pushed out of sight by
            // the frozen area.
            assertTrue(b105.y + b105.height < bv.getActiveSheetView().getHeight());
            java.awt.Component pane = bv.getScrollState().getPane();
            // A press at (45, 25), just inside the top-left data cell, selects row index 99 and
            // column 0, because the frozen area begins at the top row in view, not at row 1.
            pane.dispatchEvent(new MouseEvent(pane, MouseEvent.MOUSE_PRESSED, 0, 0, 45, 25, 1, false, MouseEvent.BUTTON1));
            assertEquals(99, bv.getSheet().getActiveRow());
            assertEquals(0, bv.getSheet().getActiveCol());
            return null;
        });
    }
}
