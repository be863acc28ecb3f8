package com.tf.cvcalc.view;

import com.tf.cvcalc.doc.CellBounds;
import com.tf.cvcalc.doc.Sheet;
import com.tf.drawing.DefaultShapeList;
import com.tf.drawing.DrawingShape;
import com.tf.drawing.IShapeList;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;

import javax.swing.JOptionPane;

/**
 * Helpers of the view: messages, texts and view events.
 */
public class Alerts {

    /** @return the index of the mnemonic character in the text, ignoring case, or -1 */
    public static int indexOfMnemonic(String text, int mnemonic) {
        if (text == null) {
            return -1;
        }
        return text.toUpperCase().indexOf(Character.toUpperCase((char) mnemonic));
    }

    /** @return true for the events after which the view shows another sheet */
    public static boolean isViewProperty(String name) {
        return "activeSheet".equals(name) || "activeBook".equals(name) || "activeWindow".equals(name);
    }

    /** Brings the cell into the view, which is painted again. */
    public static void moveActiveCell(BookView view, Sheet sheet, int row, int col) {
        view.scrollTo(view.getActiveSheetView(), row, col);
        view.refresh();
    }

    /** @return true while Scroll Lock is on: the moving keys then scroll the view only */
    public static boolean isScrollLocked() {
        try {
            return Toolkit.getDefaultToolkit().getLockingKeyState(KeyEvent.VK_SCROLL_LOCK);
        } catch (UnsupportedOperationException e) {
            return false;
        }
    }

    /** @return true when a window shows one book and opening another replaces it */
    public static boolean isSingleBookMode() {
        return com.tf.common.util.AppEnvironment.isSingleFrameMode();
    }

    /**
     * Shows the message of that key over the active view.
     *
     * @param key a key of the messages
     * @param type a JOptionPane message type
     */
    public static void showMessage(String key, int type) {
        showAlert(com.tf.cvcalc.doc.MessageResources.getString(key), type);
    }

    /**
     * Shows a message over the active view.
     *
     * @param text the message; null shows nothing, as after a cancelled prompt
     * @param type a JOptionPane message type
     */
    public static void showAlert(String text, int type) {
        if (text != null) {
            JOptionPane.showMessageDialog((Component) ActiveFrameRegistry.getActiveView(), text,
                    com.tf.cvcalc.view.ui.ViewerResources.title, type);
        }
    }

    /**
     * @return the texts of the cells within the bounds as they show, a tab between cells and a
     *         line end after each row; hidden rows and columns are left out
     */
    public static String getText(Sheet sheet, CellBounds bounds) {
        StringBuilder text = new StringBuilder();
        int lastRow = Math.min(bounds.getLastRow(), Math.max(sheet.getLastRow(), bounds.getFirstRow()));
        int lastColumn = Math.min(bounds.getLastColumn(), Math.max(sheet.getLastColumn(), bounds.getFirstColumn()));
        for (int row = bounds.getFirstRow(); row <= lastRow; row++) {
            if (sheet.isRowHidden(row)) {
                continue;
            }
            boolean first = true;
            for (int col = bounds.getFirstColumn(); col <= lastColumn; col++) {
                if (!sheet.isColumnHidden(col)) {
                    text.append(first ? "" : "\t").append(sheet.getCellText(row, col));
                    first = false;
                }
            }
            text.append('\n');
        }
        return text.toString();
    }

    /** @return a picture of the shapes on white, as large as the area they cover together */
    public static BufferedImage createImage(ShapeConverter converter, IShapeList shapes, ShapeLocator locator) {
        Rectangle all = null;
        for (int i = 0; i < shapes.size(); i++) {
            Rectangle bounds = converter.createView(shapes.get(i)).getBounds();
            all = all == null ? bounds : all.union(bounds);
        }
        if (all == null || all.isEmpty()) {
            return new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB);
        }
        BufferedImage image = new BufferedImage(all.width, all.height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, all.width, all.height);
        g.translate(-all.x, -all.y);
        for (int i = 0; i < shapes.size(); i++) {
            converter.createView(shapes.get(i)).paint(g);
        }
        g.dispose();
        return image;
    }

    /** @return a picture of the shape on white */
    public static BufferedImage createImage(ShapeConverter converter, DrawingShape shape, ShapeConverter shapeConverter) {
        IShapeList shapes = new DefaultShapeList();
        shapes.add(shape);
        return createImage(shapeConverter, shapes, null);
    }

    /** @return the text with each occurrence of the token replaced by the value */
    public static String replace(String text, String token, String value) {
        return text.replace(token, value);
    }

    /** @return the component of that name inside the container, or null */
    public static Component findComponent(Container container, String name) {
        if (container == null) {
            return null;
        }
        for (Component c : container.getComponents()) {
            if (name.equals(c.getName())) {
                return c;
            }
            if (c instanceof Container) {
                Component found = findComponent((Container) c, name);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
