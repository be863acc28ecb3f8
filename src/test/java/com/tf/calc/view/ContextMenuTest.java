/*
 * Checks the right-click menu of the sheet grid. The test writes a one-sheet book with a value in
 * A1, opens it, and selects a range with a press followed by a shift press. It then sends a button
 * 3 press inside that range to the active SheetPane and checks that the selection from areas is
 * unchanged. It waits until the pane's component popup is showing and expects exactly two
 * PopupActionItem entries: Copy, backed by CopyAction.COPY_ACTION, and Find, backed by
 * FindAction.INSTANCE.
 */
package com.tf.calc.view;

import static com.tf.calc.view.OpenBookTest.shownSheet;
import static com.tf.calc.view.SelectEditTest.areas;
import static com.tf.calc.view.SelectEditTest.press;
import static com.tf.calc.view.Ui.onEdt;
import static com.tf.calc.view.Ui.start;
import static com.tf.calc.view.Ui.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.tf.cvcalc.view.BookView;
import com.tf.cvcalc.view.SheetPane;
import com.tf.cvcalc.view.action.CopyAction;
import com.tf.cvcalc.view.action.FindAction;
import com.tf.cvcalc.view.ui.PopupActionItem;

import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.List;

import javax.swing.JPopupMenu;

import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A right click on the grid opens a context menu with the Edit actions and keeps the selection.
 */
class ContextMenuTest {

    @AfterEach
    void closeWindows() throws Exception {
        Ui.closeAll();
    }

    @Test
    void rightClickInTheSelectionShowsCopyAndFind(@TempDir File dir) throws Exception {
        File file = new File(dir, "menu.xlsx");
        // try-with-resources closes both the workbook and the stream, so the file is fully written
        // before start reads it.
        try (XSSFWorkbook wb = new XSSFWorkbook(); OutputStream out = new FileOutputStream(file)) {
            wb.createSheet("Menu").createRow(0).createCell(0).setCellValue("a");
            wb.write(out);
        }
        CalcView view = start(file.getPath());
        shownSheet(view);
        onEdt(() -> {
            BookView bv = view.getBookView();
            // A press at (1,1) and a shift press at (3,2) give one area, CellBounds[1,1:3,2], with
            // the active cell at 1,1, as the assertion below spells out.
            press(bv, 1, 1, 0);
            press(bv, 3, 2, InputEvent.SHIFT_DOWN_MASK);
            SheetPane pane = bv.getActiveSheetView();
            // Cell (2,2) lies inside the selected area. The press lands 3 pixels inside its
            // corner, with the button 3 mask and popupTrigger set to true.
            Rectangle r = pane.getCellRect(2, 2);
            pane.dispatchEvent(new MouseEvent(pane, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON3_DOWN_MASK,
                    r.x + 3, r.y + 3, 1, true, MouseEvent.BUTTON3));
            // A right click inside the selection must not move or shrink it.
            assertEquals("1,1 [CellBounds[1,1:3,2]]", areas(bv.getSheet()));
            return null;
        });
        // The popup may show after this block returns, so its showing state is polled.
        JPopupMenu popup = waitFor("the context menu", () -> {
            JPopupMenu menu = view.getBookView().getActiveSheetView().getComponentPopupMenu();
            return menu.isShowing() ? menu : null;
        });
        onEdt(() -> {
            List<PopupActionItem> items = Ui.find(popup, PopupActionItem.class);
            assertEquals(2, items.size());
            assertSame(CopyAction.COPY_ACTION, items.get(0).getAction());
            assertEquals("Copy", items.get(0).getText());
            assertSame(FindAction.INSTANCE, items.get(1).getAction());
            assertEquals("Find", items.get(1).getText());
            // The popup is hidden before the test ends.
            popup.setVisible(false);
            return null;
        });
    }
}
