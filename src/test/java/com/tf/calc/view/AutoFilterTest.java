/*
 * Tests the autofilter in two ways. Through the running viewer, it writes a workbook with Apache
 * POI, opens it, and drives the filter buttons with synthetic mouse events on the event dispatch
 * thread. Directly, it works on a Sheet model built in memory. The helpers find the visible
 * buttons from left to right, open a button's popup list, click its rows, and read back which
 * names or row numbers remain shown. Windows are closed after each test.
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
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tf.cvcalc.doc.AutoFilterModel;
import com.tf.cvcalc.doc.Cell;
import com.tf.cvcalc.doc.CellBounds;
import com.tf.cvcalc.doc.CellRange;
import com.tf.cvcalc.doc.MessageResources;
import com.tf.cvcalc.doc.RangeUtil;
import com.tf.cvcalc.doc.Sheet;
import com.tf.cvcalc.view.BookView;
import com.tf.cvcalc.view.SheetPane;
import com.tf.cvcalc.view.ui.AutoFilterComboBox;

import java.awt.Color;
import java.awt.Component;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.SwingUtilities;
import javax.swing.plaf.basic.ComboPopup;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Autofilter buttons on the header cells, their lists, the custom filter dialog, sorting and
 * top 10, and rows hidden by filters.
 */
class AutoFilterTest {

    /**
     * NAMES and CITIES run in parallel, with entry i filling data row i + 1. Paris therefore holds
     * rows 1, 3, 6, 10 and 13, and Berlin holds rows 2, 5, 9 and 14.
     */
    static final String[] NAMES = {"Alice", "Bob", "Carol", "Dave", "Eve", "Frank", "Grace", "Heidi", "Ivan", "Judy",
            "Mallory", "Oscar", "Peggy", "Trent"};

    static final String[] CITIES = {"Paris", "Berlin", "Paris", "Rome", "Berlin", "Paris", "Rome", "Madrid", "Berlin",
            "Paris", "Rome", "Madrid", "Paris", "Berlin"};

    /** 5, 42, 79, 16, 53, 90, 27, 64, 101, 38, 75, 12, 49, 86. */
    static int amount(int i) {
        // Multiplying by 37 scatters the amounts so they come out unsorted and all different. For
        // example, i = 2 gives 74 % 100 + 5 = 79, and i = 8 gives 296 % 100 + 5 = 101, the
        // largest.
        return (i * 37) % 100 + 5;
    }

    @TempDir
    File dir;

    @AfterEach
    void closeWindows() throws Exception {
        // Closing every window after each test means dialog lookups in the next test find none
        // left over from this one.
        Ui.closeAll();
    }

    /** A sheet "Data" with Name, City and Amount over 14 rows under an autofilter, and a sheet "Plain". */
    CalcView open(Workbook wb, String name) throws Exception {
        File file = new File(dir, name);
        // Naming wb in the resource list closes the workbook as well as the stream, so the file is
        // complete before the viewer opens it.
        try (wb; OutputStream out = new FileOutputStream(file)) {
            org.apache.poi.ss.usermodel.Sheet s = wb.createSheet("Data");
            Row header = s.createRow(0);
            header.createCell(0).setCellValue("Name");
            header.createCell(1).setCellValue("City");
            header.createCell(2).setCellValue("Amount");
            for (int i = 0; i < NAMES.length; i++) {
                Row row = s.createRow(i + 1);
                row.createCell(0).setCellValue(NAMES[i]);
                row.createCell(1).setCellValue(CITIES[i]);
                row.createCell(2).setCellValue(amount(i));
            }
            // The range runs from row 0 to row NAMES.length inclusive, so row 0 is the header and
            // rows 1 to 14 hold data, over columns A to C.
            s.setAutoFilter(new CellRangeAddress(0, NAMES.length, 0, 2));
            // A second sheet without a filter lets a test check that the buttons leave with the
            // filtered sheet and come back with it.
            wb.createSheet("Plain").createRow(0).createCell(0).setCellValue("plain");
            wb.write(out);
        }
        CalcView view = start(file.getPath());
        shownSheet(view);
        return view;
    }

    CalcView open() throws Exception {
        return open(new XSSFWorkbook(), "filter.xlsx");
    }

    /** @return the shown autofilter buttons, left to right */
    static List<AutoFilterComboBox> buttons(CalcView view) {
        List<AutoFilterComboBox> found = new ArrayList<AutoFilterComboBox>();
        for (AutoFilterComboBox b : Ui.find(view.getBookView(), AutoFilterComboBox.class)) {
            // Only visible buttons count, which is what lets a sheet without a filter show zero
            // buttons.
            if (b.isVisible()) {
                found.add(b);
            }
        }
        // Sorting by x makes index 0 the Name column, 1 City and 2 Amount.
        found.sort(Comparator.comparingInt(Component::getX));
        return found;
    }

    static void mouse(Component c, int id, int x, int y) {
        // Only the press carries the button-1 down mask, because by the release the button is no
        // longer down and moves carry none.
        int mask = id == MouseEvent.MOUSE_PRESSED ? InputEvent.BUTTON1_DOWN_MASK : 0;
        // dispatchEvent delivers the event to the component at once, so its effects can be checked
        // as soon as the call returns.
        c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(), mask, x, y, 1, false, MouseEvent.BUTTON1));
    }

    /** Clicks the arrow of the column's button and returns the list it opens. */
    static JList<?> openList(CalcView view, int col) {
        AutoFilterComboBox combo = buttons(view).get(col);
        JButton arrow = combo.getButton();
        // A press and release at the centre of the arrow open the popup, which the next line
        // checks.
        mouse(arrow, MouseEvent.MOUSE_PRESSED, arrow.getWidth() / 2, arrow.getHeight() / 2);
        mouse(arrow, MouseEvent.MOUSE_RELEASED, arrow.getWidth() / 2, arrow.getHeight() / 2);
        assertTrue(combo.isPopupVisible());
        // The popup is reached as the UI's first accessible child. Its list holds the entries as
        // rendered.
        return ((ComboPopup) combo.getUI().getAccessibleChild(combo, 0)).getList();
    }

    /** Points at the row of the list and clicks it. */
    static void pick(JList<?> list, int index) {
        // The cell bounds depend on the list's layout, so the popup must already be showing.
        Rectangle r = list.getCellBounds(index, index);
        int x = r.x + r.width / 2;
        int y = r.y + r.height / 2;
        // Basic combo popups select the row under the pointer as it moves and take it on release,
        // so all three events are sent.
        mouse(list, MouseEvent.MOUSE_MOVED, x, y);
        mouse(list, MouseEvent.MOUSE_PRESSED, x, y);
        mouse(list, MouseEvent.MOUSE_RELEASED, x, y);
    }

    /** Opens the column's list and picks the entry that shows the text. */
    static void choose(CalcView view, int col, String text) {
        JList<?> list = openList(view, col);
        for (int i = 0; i < list.getModel().getSize(); i++) {
            // Entries are matched by their rendered text, not by their model values.
            if (text.equals(shown(list, i))) {
                pick(list, i);
                return;
            }
        }
        throw new AssertionError("no entry " + text);
    }

    /** @return the text the list shows in the row, or null for the separator */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static String shown(JList list, int index) {
        // Rendering the row with the list's own renderer gives what the user sees. A component
        // that is not a label, as for the separator, gives null.
        Component c = list.getCellRenderer().getListCellRendererComponent(list, list.getModel().getElementAt(index), index, false, false);
        return c instanceof JLabel ? ((JLabel) c).getText() : null;
    }

    /** @return the names of the rows shown below the header */
    static List<String> shownNames(Sheet sheet) {
        List<String> names = new ArrayList<String>();
        // Only rows 1 to 14 are walked, so the header row 0 is never counted.
        for (int row = 1; row <= NAMES.length; row++) {
            if (!sheet.isRowHidden(row)) {
                names.add(sheet.getCellText(row, 0));
            }
        }
        return names;
    }

    static Color arrowColor(CalcView view, int col) {
        return buttons(view).get(col).getButton().getForeground();
    }

    @Test
    void eachHeaderCellOfTheFilterHasAButtonSizedToTheZoom() throws Exception {
        // The XLSX and XLS formats must both give the same buttons.
        for (Workbook wb : new Workbook[] {new XSSFWorkbook(), new HSSFWorkbook()}) {
            CalcView view = open(wb, wb instanceof HSSFWorkbook ? "filter.xls" : "filter.xlsx");
            onEdt(() -> {
                BookView bv = view.getBookView();
                SheetPane pane = bv.getActiveSheetView();
                for (float zoom : new float[] {1f, 2f}) {
                    bv.getSheet().setZoom(zoom);
                    List<AutoFilterComboBox> buttons = buttons(view);
                    assertEquals(3, buttons.size());
                    for (int col = 0; col < 3; col++) {
                        Rectangle cell = pane.getCellRect(0, col);
                        Rectangle b = buttons.get(col).getBounds();
                        // Each button is a square as tall as the header cell, flush with the
                        // cell's right edge. For a cell at x 64, 64 wide and 20 high, the button
                        // sits at x 108 and is 20 by 20.
                        assertEquals(new Rectangle(cell.x + cell.width - cell.height, cell.y, cell.height, cell.height), b);
                    }
                }
                // At zoom 2 the button is twice the stored row height, so its size follows the
                // zoom.
                assertEquals(2 * bv.getSheet().getRowHeight(0), buttons(view).get(0).getHeight());
                // Another sheet has no filter, and no buttons; back on the first they return.
                bv.selectSheet(1);
                assertEquals(0, buttons(view).size());
                bv.selectSheet(0);
                assertEquals(3, buttons(view).size());
                return null;
            });
            Ui.closeAll();
        }
    }

    @Test
    void pickedValuesHideTheOtherRowsAndAllShowsThemAgain() throws Exception {
        CalcView view = open();
        onEdt(() -> {
            Sheet sheet = view.getBookView().getSheet();
            JList<?> list = openList(view, 1);
            List<String> texts = new ArrayList<String>();
            for (int i = 0; i < list.getModel().getSize(); i++) {
                texts.add(shown(list, i));
            }
            // Two sort entries, a separator and three special entries come first, then the
            // column's distinct values in order, so index 8 is Paris.
            assertEquals(Arrays.asList("Sort Ascending", "Sort Descending", null, "(All)", "(Top 10...)", "(Custom...)",
                    "Berlin", "Madrid", "Paris", "Rome"), texts);
            assertTrue(list.getModel().getElementAt(2) instanceof JSeparator);
            pick(list, 8);
            // Paris keeps rows 1, 3, 6, 10 and 13, which hold Alice, Carol, Frank, Judy and Peggy.
            assertEquals(Arrays.asList("Alice", "Carol", "Frank", "Judy", "Peggy"), shownNames(sheet));
            // A blue arrow marks a filtered column, and the other columns stay black.
            assertEquals(Color.BLUE, arrowColor(view, 1));
            assertEquals(Color.BLACK, arrowColor(view, 2));

            // A second column narrows the rows further; (All) on the first leaves the second's filter.
            choose(view, 2, "79");
            // Amount 79 belongs to i = 2, Carol, who is also in Paris, so she alone remains.
            assertEquals(Arrays.asList("Carol"), shownNames(sheet));
            choose(view, 1, "(All)");
            assertEquals(Color.BLACK, arrowColor(view, 1));
            // Clearing the City filter leaves the Amount filter in force, so Carol still stands
            // alone.
            assertEquals(Arrays.asList("Carol"), shownNames(sheet));
            choose(view, 2, "(All)");
            assertEquals(Arrays.asList(NAMES), shownNames(sheet));
            // With no column filtered, the autofilter reports itself inactive.
            assertFalse(sheet.getAutoFilter().isActive());
            return null;
        });
    }

    @Test
    void theCustomDialogFiltersByTwoConditionsAndAsksForAnOperator() throws Exception {
        CalcView view = open();
        Sheet sheet = onEdt(() -> view.getBookView().getSheet());
        JList<?> list = onEdt(() -> openList(view, 2));
        // Picking Custom opens a modal dialog, so the pick is posted with invokeLater and this
        // thread waits for the dialog instead of blocking the event thread.
        SwingUtilities.invokeLater(() -> pick(list, 5));
        JRadioButton radio = dialogWith(JRadioButton.class);
        onEdt(() -> {
            List<JComboBox> boxes = Ui.find(SwingUtilities.getWindowAncestor(radio), JComboBox.class);
            // Boxes 0 and 2 hold the operators of the two conditions, and boxes 1 and 3 hold their
            // values.
            assertEquals(13, boxes.get(0).getItemCount());
            // The second label names the filtered column.
            assertEquals("Amount", Ui.find(SwingUtilities.getWindowAncestor(radio), JLabel.class).get(1).getText());
            boxes.get(0).setSelectedItem("is greater than");
            boxes.get(1).getEditor().setItem("40");
            boxes.get(2).setSelectedItem("is less than");
            boxes.get(3).setSelectedItem("90");
            button(radio, "OK").doClick();
            return null;
        });
        waitFor("the dialog closed", Ui::noDialog);
        onEdt(() -> {
            // Greater than 40 and less than 90 keeps 42, 79, 53, 64, 75, 49 and 86, the amounts of
            // Bob, Carol, Eve, Heidi, Mallory, Peggy and Trent. Frank's 90 fails the strict bound.
            assertEquals(Arrays.asList("Bob", "Carol", "Eve", "Heidi", "Mallory", "Peggy", "Trent"), shownNames(sheet));
            assertEquals(Color.BLUE, arrowColor(view, 2));
            return null;
        });

        // Opened again, it shows the conditions; Or, then no first operator.
        JList<?> again = onEdt(() -> openList(view, 2));
        SwingUtilities.invokeLater(() -> pick(again, 5));
        JRadioButton radio2 = dialogWith(JRadioButton.class);
        onEdt(() -> {
            List<JComboBox> boxes = Ui.find(SwingUtilities.getWindowAncestor(radio2), JComboBox.class);
            // Opened again, the dialog shows the conditions it applied last.
            assertEquals("is greater than", boxes.get(0).getSelectedItem());
            assertEquals("40", boxes.get(1).getEditor().getItem());
            assertEquals("90", boxes.get(3).getSelectedItem());
            // Index 0 of the first operator box leaves the first condition without an operator,
            // which the dialog rejects with a message.
            boxes.get(0).setSelectedIndex(0);
            // OK is posted with invokeLater because the modal message box it opens would block the
            // event thread, and Ui.message waits for that box on this thread.
            SwingUtilities.invokeLater(() -> button(radio2, "OK").doClick());
            return null;
        });
        assertEquals(MessageResources.getString("ID_AUTOFILTER_CUSTOM_FILTER_ERROR"), Ui.message());
        onEdt(() -> {
            List<JComboBox> boxes = Ui.find(SwingUtilities.getWindowAncestor(radio2), JComboBox.class);
            boxes.get(0).setSelectedItem("is less than");
            boxes.get(1).getEditor().setItem("20");
            boxes.get(2).setSelectedItem("is greater than");
            boxes.get(3).setSelectedIndex(-1);
            boxes.get(3).getEditor().setItem("80");
            // The second radio button joins the two conditions with Or.
            Ui.find(SwingUtilities.getWindowAncestor(radio2), JRadioButton.class).get(1).doClick();
            button(radio2, "OK").doClick();
            return null;
        });
        waitFor("the dialog closed", Ui::noDialog);
        onEdt(() -> {
            // Less than 20 or greater than 80 keeps 5, 16, 90, 101, 12 and 86, the amounts of
            // Alice, Dave, Frank, Ivan, Oscar and Trent.
            assertEquals(Arrays.asList("Alice", "Dave", "Frank", "Ivan", "Oscar", "Trent"), shownNames(sheet));
            return null;
        });
    }

    @Test
    void theButtonsSortTheRowsAndKeepTheTopTen() throws Exception {
        CalcView view = open();
        onEdt(() -> {
            Sheet sheet = view.getBookView().getSheet();
            assertNotEquals(AutoFilterComboBox.class, buttons(view).get(0).getClass());
            choose(view, 2, "Sort Ascending");
            // Sorting ascending by Amount moves whole rows below the header, so row 1 gets 5 and
            // row 2 gets Oscar's 12 with Madrid, while 101 ends in row 14.
            assertEquals("5", sheet.getCellText(1, 2));
            assertEquals("Oscar", sheet.getCellText(2, 0));
            assertEquals("Madrid", sheet.getCellText(2, 1));
            assertEquals("101", sheet.getCellText(14, 2));
            assertEquals("Name", sheet.getCellText(0, 0));
            choose(view, 0, "Sort Descending");
            // Sorting descending by Name puts Trent, with 86, first and Alice last.
            assertEquals("Trent", sheet.getCellText(1, 0));
            assertEquals("86", sheet.getCellText(1, 2));
            assertEquals("Alice", sheet.getCellText(14, 0));

            choose(view, 2, "(Top 10...)");
            assertEquals(Color.BLUE, arrowColor(view, 2));
            List<String> shown = shownNames(sheet);
            assertEquals(10, shown.size());
            // Top 10 keeps ten of the fourteen rows, so the four smallest amounts are hidden:
            // Alice 5, Oscar 12, Dave 16 and Grace 27.
            for (String gone : new String[] {"Alice", "Dave", "Grace", "Oscar"}) {
                assertFalse(shown.contains(gone), gone);
            }
            return null;
        });
    }

    @Test
    void filteredRowsStayOutOfTheGridAndOfCopies() throws Exception {
        CalcView view = open();
        onEdt(() -> {
            BookView bv = view.getBookView();
            Sheet sheet = bv.getSheet();
            choose(view, 1, "Berlin");
            SheetPane pane = bv.getActiveSheetView();
            Rectangle header = pane.getCellRect(0, 0);
            // A hidden row has zero height. Row 2 starts where the header ends, and row 5 follows
            // row 2 directly because rows 3 and 4 are hidden.
            assertEquals(0, pane.getCellRect(1, 0).height);
            assertEquals(header.y + header.height, pane.getCellRect(2, 0).y);
            assertEquals(pane.getCellRect(2, 0).y + pane.getCellRect(2, 0).height, pane.getCellRect(5, 0).y);

            CellRange all = new CellRange(0);
            all.addArea(new CellBounds(0, 0, NAMES.length, 2));
            // expandForFilter splits the rectangle into one area per shown row: the header 0 and
            // Berlin's rows 2, 5, 9 and 14.
            CellRange split = RangeUtil.expandForFilter(sheet, all);
            assertEquals(Arrays.asList(new CellBounds(0, 0, 0, 2), new CellBounds(2, 0, 2, 2), new CellBounds(5, 0, 5, 2),
                    new CellBounds(9, 0, 9, 2), new CellBounds(14, 0, 14, 2)), Arrays.asList(split.getAreas()));

            SelectEditTest.press(bv, 0, 0, 0);
            // Shift with the second press extends the selection from A1 to column B of the last
            // data row.
            SelectEditTest.press(bv, NAMES.length, 1, InputEvent.SHIFT_DOWN_MASK);
            Ui.menuItem(view, "Edit", "Copy").doClick();
            return null;
        });
        // The clipboard may fill after the event thread returns, so it is polled, and a failed
        // read counts as not there yet.
        String text = waitFor("text on the clipboard", () -> {
            try {
                return (String) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
            } catch (Exception e) {
                return null;
            }
        });
        // Only the shown rows of columns A and B are copied, with cells separated by tabs and each
        // line ending in a newline.
        assertEquals("Name\tCity\nBob\tBerlin\nEve\tBerlin\nIvan\tBerlin\nTrent\tBerlin\n", text);
    }

    /** A sheet with a header row over six rows: texts in A, numbers 1 to 6 in B; row 3 hidden. */
    static Sheet ruleSheet() {
        Sheet sheet = new Sheet("rules");
        String[] texts = {"apple", "Banana", "cherry", "apricot", "grape", ""};
        sheet.setCell(0, 0, new Cell("Fruit", "Fruit"));
        sheet.setCell(0, 1, new Cell("Count", "Count"));
        for (int i = 0; i < texts.length; i++) {
            // The empty text at index 5 gives row 6 a blank cell whose value is null.
            sheet.setCell(i + 1, 0, new Cell(texts[i].isEmpty() ? null : texts[i], texts[i]));
            sheet.setCell(i + 1, 1, new Cell((double) (i + 1), String.valueOf(i + 1)));
        }
        // Row 3, cherry, is hidden by hand before any filter is set.
        sheet.setRowHidden(3, true);
        sheet.setAutoFilterRange(new CellBounds(0, 0, 6, 1));
        return sheet;
    }

    static List<Integer> shownRows(Sheet sheet) {
        List<Integer> rows = new ArrayList<Integer>();
        for (int row = 1; row <= 6; row++) {
            if (!sheet.isRowHidden(row)) {
                rows.add(row);
            }
        }
        return rows;
    }

    static boolean apply(AutoFilterModel model, int op1, String v1, boolean and, int op2, String v2) {
        // The operator byte goes both into each condition and beside it, and and chooses And over
        // Or for joining them.
        return model.applyConditions(AutoFilterModel.createCondition(v1, (byte) op1), (byte) op1, and,
                AutoFilterModel.createCondition(v2, (byte) op2), (byte) op2);
    }

    @Test
    void conditionsJoinWithAndOrAndCombineOverColumnsAndAllShowsOnlyWhatTheFilterHid() throws Exception {
        Sheet sheet = ruleSheet();
        AutoFilterModel fruit = sheet.getAutoFilter().getColumnModel(0);
        AutoFilterModel count = sheet.getAutoFilter().getColumnModel(1);
        // The column values ignore case in their order and leave the blank out, yet include cherry
        // from the hidden row.
        assertEquals(Arrays.asList("apple", "apricot", "Banana", "cherry", "grape"), new ArrayList<Object>(fruit.getColumnValues()));

        // Text operators ignore case; row 3 stays hidden, as it was before any filter.
        assertTrue(fruit.applyCondition(AutoFilterModel.createCondition("AP", (byte) 7), (byte) 7));
        assertEquals(Arrays.asList(1, 4), shownRows(sheet));
        // Joined with Or, the two conditions keep Banana and grape in rows 2 and 5.
        apply(fruit, 11, "an", false, 9, "PE");
        assertEquals(Arrays.asList(2, 5), shownRows(sheet));
        apply(fruit, 7, "a", true, 12, "ric");
        assertEquals(Arrays.asList(1), shownRows(sheet));
        apply(fruit, 8, "a", true, 10, "y");
        assertEquals(Arrays.asList(2, 5, 6), shownRows(sheet));
        assertTrue(fruit.isCustomFilterSet());
        assertEquals(8, fruit.getFirstCriteria().getOperator());
        assertEquals("y", fruit.getSecondCriteria().getValue());

        // Numbers compare as numbers; a second column narrows the rows further.
        fruit.applyFilter("BANANA");
        assertEquals(Arrays.asList(2), shownRows(sheet));
        // Each new call on a column replaces that column's earlier filter. With Count filtered
        // too, only rows that pass both columns stay shown.
        fruit.applyCondition(AutoFilterModel.createCondition("a", (byte) 11), (byte) 11);
        apply(count, 4, "2", true, 3, "10");
        assertEquals(Arrays.asList(4, 5), shownRows(sheet));
        apply(count, 1, "2", false, 6, "5");
        assertEquals(Arrays.asList(1, 5), shownRows(sheet));
        count.applyCondition(AutoFilterModel.createCondition("4", (byte) 5), (byte) 5);
        assertEquals(Arrays.asList(1, 2, 5), shownRows(sheet));
        assertTrue(sheet.getAutoFilter().isActive());

        // (All) on both columns shows the rows the filters hid, not row 3.
        fruit.clearFilter();
        // Clearing one column shows only the rows that column's filter hid while the other
        // column's filter still holds.
        assertEquals(Arrays.asList(1, 2, 5, 6), shownRows(sheet));
        count.clearFilter();
        assertEquals(Arrays.asList(1, 2, 4, 5, 6), shownRows(sheet));
        // Row 3 stays hidden through both clears, because the filter did not hide it.
        assertTrue(sheet.isRowHidden(3));
        assertFalse(sheet.getAutoFilter().isActive());
    }

    @Test
    void sortingPutsBlanksLastAndKeepsTheFilter() throws Exception {
        Sheet sheet = ruleSheet();
        sheet.setRowHidden(3, false);
        AutoFilterModel fruit = sheet.getAutoFilter().getColumnModel(0);
        fruit.applyCondition(AutoFilterModel.createCondition("r", (byte) 11), (byte) 11);
        // The descending sort ignores case and puts the blank last. The filter then applies again
        // to the new order, so rows 1, 2 and 4, now grape, cherry and apricot, stay shown.
        sheet.getAutoFilter().sort(0, false);
        List<String> order = new ArrayList<String>();
        for (int row = 1; row <= 6; row++) {
            order.add(sheet.getCellText(row, 0) + "=" + sheet.getCellText(row, 1));
        }
        assertEquals(Arrays.asList("grape=5", "cherry=3", "Banana=2", "apricot=4", "apple=1", "=6"), order);
        assertEquals(Arrays.asList(1, 2, 4), shownRows(sheet));
    }
}
