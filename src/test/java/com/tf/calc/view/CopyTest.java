/*
 * Checks what Copy puts on the system clipboard and in ClipboardRegistry.manager. open writes a
 * sheet with three rows, each holding a text cell and a number, plus a PNG picture, and opens it.
 * Tests select with press, key or a raw mouse press, then copy through the Edit menu or Ctrl+C. A
 * range copy is checked as tab-separated text, as an image, and as a CellTransferable tied to the
 * shown sheet; a clicked picture as a ShapeTransferable; and a selection of several areas as a
 * refusal message with nothing copied.
 */
package com.tf.calc.view;

import static com.tf.calc.view.OpenBookTest.shownSheet;
import static com.tf.calc.view.SelectEditTest.key;
import static com.tf.calc.view.SelectEditTest.press;
import static com.tf.calc.view.Ui.onEdt;
import static com.tf.calc.view.Ui.start;
import static com.tf.calc.view.Ui.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tf.cvcalc.doc.ShapeObject;
import com.tf.cvcalc.doc.Sheet;
import com.tf.cvcalc.view.BookView;
import com.tf.cvcalc.view.edit.CellTransferable;
import com.tf.cvcalc.view.edit.ClipboardRegistry;
import com.tf.cvcalc.view.edit.ShapeListData;
import com.tf.cvcalc.view.edit.ShapeTransferable;
import com.tf.cvcalc.view.ui.EditStateAction;

import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xssf.usermodel.XSSFDrawing;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Copy puts cells or a shape on the system clipboard.
 */
class CopyTest {

    @TempDir
    File dir;

    @AfterEach
    void closeWindows() throws Exception {
        Ui.closeAll();
    }

    /** Three rows of two cells, and a picture over D2:E4. */
    CalcView open() throws Exception {
        File file = new File(dir, "copy.xlsx");
        try (XSSFWorkbook wb = new XSSFWorkbook(); OutputStream out = new FileOutputStream(file)) {
            XSSFSheet s = wb.createSheet("Copy");
            // Row r gets "a" + r in the first column and r + 1 in the second, so the rows read
            // a0/1, a1/2 and a2/3.
            for (int r = 0; r < 3; r++) {
                Row row = s.createRow(r);
                row.createCell(0).setCellValue("a" + r);
                row.createCell(1).setCellValue(r + 1);
            }
            XSSFDrawing drawing = s.createDrawingPatriarch();
            // createAnchor takes the offsets first, then col1, row1, col2, row2. Columns 3 to 5
            // and rows 1 to 4 with zero offsets end at the top-left corner of F5, so the picture
            // covers D2:E4.
            drawing.createPicture(drawing.createAnchor(0, 0, 0, 0, 3, 1, 5, 4),
                    wb.addPicture(SheetDisplayTest.bluePng(), XSSFWorkbook.PICTURE_TYPE_PNG));
            wb.write(out);
        }
        CalcView view = start(file.getPath());
        shownSheet(view);
        return view;
    }

    /**
     * This is the platform's shared system clipboard, which other programs can also replace.
     */
    static Clipboard clipboard() {
        return Toolkit.getDefaultToolkit().getSystemClipboard();
    }

    @Test
    void copyPutsTheRangeAsTextImageAndCellDataAndShowsAMarquee() throws Exception {
        CalcView view = open();
        onEdt(() -> {
            BookView bv = view.getBookView();
            press(bv, 0, 0, 0);
            press(bv, 2, 1, InputEvent.SHIFT_DOWN_MASK);
            Ui.menuItem(view, "Edit", "Copy").doClick();
            return null;
        });
        // getData throws while the text is not yet available; returning null makes waitFor try
        // again.
        String text = waitFor("text on the clipboard", () -> {
            try {
                return (String) clipboard().getData(DataFlavor.stringFlavor);
            } catch (Exception e) {
                return null;
            }
        });
        // Each row ends in a newline and its cells are separated by tabs. Numeric cells come out
        // without a fraction: 1, 2 and 3.
        assertEquals("a0\t1\na1\t2\na2\t3\n", text);
        Image image = (Image) clipboard().getData(DataFlavor.imageFlavor);
        assertTrue(image.getWidth(null) > 0);
        // The registry holds a CellTransferable, and its range data must point at the sheet shown
        // in the window.
        CellTransferable contents = (CellTransferable) ClipboardRegistry.manager.getContents();
        assertSame(onEdt(() -> view.getBookView().getSheet()), contents.getRangeData().getSheet());
        assertTrue(onEdt(EditStateAction.instance::computeState));

        // Another program takes the clipboard: the copy is gone, text can still be pasted.
        StringSelection other = new StringSelection("other");
        clipboard().setContents(other, other);
        // Polled, because the registry is expected to clear after the clipboard changes owner
        // rather than within the setContents call.
        waitFor("the copy dropped", () -> ClipboardRegistry.manager.getContents() == null);
        assertTrue(onEdt(EditStateAction.instance::computeState));
    }

    @Test
    void aCellUnderAPictureThatStartsFarToTheLeftIsCopiedAsAnImage() throws Exception {
        File file = new File(dir, "wide.xlsx");
        try (XSSFWorkbook wb = new XSSFWorkbook(); OutputStream out = new FileOutputStream(file)) {
            XSSFSheet s = wb.createSheet("Wide");
            // 255 * 256 is 255 characters in POI's 1/256-character units, which makes columns A
            // and B very wide, so the picture starts far to the left of C.
            s.setColumnWidth(0, 255 * 256);
            s.setColumnWidth(1, 255 * 256);
            XSSFDrawing drawing = s.createDrawingPatriarch();
            // Columns 0 to 4 and rows 0 to 3 with zero offsets cover A1:D3, which includes C2.
            drawing.createPicture(drawing.createAnchor(0, 0, 0, 0, 0, 0, 4, 3),
                    wb.addPicture(SheetDisplayTest.bluePng(), XSSFWorkbook.PICTURE_TYPE_PNG));
            s.createRow(3).createCell(0).setCellValue("x");
            wb.write(out);
        }
        CalcView view = start(file.getPath());
        shownSheet(view);
        // A4, then up and right to C2, which the picture covers from column A on.
        ClipboardRegistry.manager.setContents(null);
        onEdt(() -> {
            BookView bv = view.getBookView();
            // Row 3, column 0 is A4. Two Up keys reach A2, and two Right keys reach C2.
            press(bv, 3, 0, 0);
            for (int code : new int[] {KeyEvent.VK_UP, KeyEvent.VK_UP, KeyEvent.VK_RIGHT, KeyEvent.VK_RIGHT}) {
                key(bv, code, 0);
            }
            key(bv, KeyEvent.VK_C, InputEvent.CTRL_DOWN_MASK);
            return null;
        });
        CellTransferable contents = waitFor("cells copied", () -> (CellTransferable) ClipboardRegistry.manager.getContents());
        Image image = (Image) contents.getTransferData(DataFlavor.imageFlavor);
        // The expected width is column index 2's width at scale 1f plus one pixel, so the image
        // holds only the copied cell, not the whole picture that starts in column A.
        assertEquals(onEdt(() -> view.getBookView().getSheet().getScaledColumnWidth(2, 1f)) + 1, image.getWidth(null));
    }

    @Test
    void areasOnDifferentColumnsAreNotCopied() throws Exception {
        CalcView view = open();
        // Reset, so the check at the end proves this copy added nothing.
        ClipboardRegistry.manager.setContents(null);
        onEdt(() -> {
            BookView bv = view.getBookView();
            press(bv, 0, 0, 0);
            // The Ctrl press adds a second area at row 2, column 1, separate from the one at 0,0.
            press(bv, 2, 1, InputEvent.CTRL_DOWN_MASK);
            // Queued with invokeLater, so this onEdt block finishes before the key is handled; the
            // message is then read through Ui.message.
            javax.swing.SwingUtilities.invokeLater(() -> key(bv, KeyEvent.VK_C, InputEvent.CTRL_DOWN_MASK));
            return null;
        });
        assertTrue(Ui.message().contains("multiple selections"));
        assertNull(ClipboardRegistry.manager.getContents());
    }

    @Test
    void aClickedPictureIsCopiedAsAShapeWithItsImage() throws Exception {
        CalcView view = open();
        onEdt(() -> {
            BookView bv = view.getBookView();
            Sheet sheet = bv.getSheet();
            // The press goes to the pane from the scroll state, 5 pixels inside D3 (row 2, column
            // 3), which lies under the picture's D2:E4 area.
            java.awt.Component pane = bv.getScrollState().getPane();
            Rectangle d3 = bv.getActiveSheetView().getCellRect(2, 3);
            pane.dispatchEvent(new MouseEvent(pane, MouseEvent.MOUSE_PRESSED, 0, 0, d3.x + 5, d3.y + 5, 1, false, MouseEvent.BUTTON1));
            assertTrue(sheet.getSelectedShape() instanceof ShapeObject);
            key(bv, KeyEvent.VK_C, InputEvent.CTRL_DOWN_MASK);
            return null;
        });
        // Polled until the registry holds a ShapeTransferable rather than any other contents.
        ShapeTransferable contents = waitFor("a shape copied", () -> ClipboardRegistry.manager.getContents() instanceof ShapeTransferable
                ? (ShapeTransferable) ClipboardRegistry.manager.getContents() : null);
        ShapeListData shapes = contents.getShapeData();
        // Exactly one shape is copied, and its image data must be more than 10 pixels wide.
        assertTrue(shapes.getShapes().size() == 1);
        assertTrue(contents.getImageData().getImage().getWidth() > 10);
    }
}
