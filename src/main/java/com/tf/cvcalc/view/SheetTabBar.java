/*
 * Draws a tab for each sheet that is not hidden, starting at the firstTab'th one, to the right of
 * four arrow buttons, and turns clicks into sheet selections. The arrow buttons move firstTab, and
 * refresh pulls it back so the active tab is not scrolled off to the left. A right click on any
 * arrow opens a dialog listing the visible sheets' names. Choices from that list come back through
 * select as a position among the visible sheets, while sheetAt returns a book index. Both sheetAt
 * and paintComponent step through tab widths in the same way from the same x.
 */
package com.tf.cvcalc.view;

import com.tf.cvcalc.doc.Workbook;
import com.tf.cvcalc.view.dlg.ActivateDialog;
import com.tf.cvcalc.view.ui.ArrowButton;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Polygon;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

/**
 * The tabs of the visible sheets under the grid. The arrow buttons scroll the tabs; a right
 * click on them lists the sheets to choose from.
 */
class SheetTabBar extends JComponent implements SelectionListener {

    /**
     * Four 16-pixel buttons plus 2 pixels, so the first tab starts at x = 66.
     */
    private static final int ARROWS_WIDTH = 4 * 16 + 2;

    private final BookView bookView;

    /** The index, among the visible sheets, of the first tab shown. */
    private int firstTab;

    SheetTabBar(BookView bookView) {
        this.bookView = bookView;
        // Button i sits at x = i * 16, so the order here sets the order on screen. scrollTabs
        // reads these styles as first, previous, next and last tab.
        int[] styles = {ArrowButton.ARROW_STYLE_WIDE, ArrowButton.WEST, ArrowButton.EAST, ArrowButton.ARROW_STYLE_NARROW};
        for (int i = 0; i < styles.length; i++) {
            final int style = styles[i];
            ArrowButton button = new ArrowButton(style);
            button.setBounds(i * 16, 1, 16, 16);
            // The final copy of style lets each button's listener pass its own style.
            button.addActionListener(e -> scrollTabs(style));
            button.addMouseListener(new MouseAdapter() {
                public void mousePressed(MouseEvent e) {
                    if (SwingUtilities.isRightMouseButton(e)) {
                        showSheetList();
                    }
                }
            });
            add(button);
        }
        // Clicks on the buttons go to the buttons, so only clicks on the tab area reach this
        // listener.
        addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                int sheet = sheetAt(e.getX());
                if (sheet >= 0) {
                    bookView.selectSheet(sheet);
                }
            }
        });
    }

    public Dimension getPreferredSize() {
        return new Dimension(400, 18);
    }

    /** @return the indexes of the sheets that are not hidden */
    private List<Integer> visibleSheets() {
        List<Integer> visible = new ArrayList<Integer>();
        Workbook book = bookView.getBook();
        for (int i = 0; book != null && i < book.getSheetCount(); i++) {
            if (!book.getSheet(i).isHidden()) {
                visible.add(i);
            }
        }
        return visible;
    }

    /** Keeps the active sheet's tab within those shown. */
    void refresh() {
        List<Integer> visible = visibleSheets();
        // The active sheet's position among the visible sheets. It is -1 when there is no book or
        // the active sheet is hidden, since indexOf finds nothing.
        int active = bookView.getBook() == null ? -1 : visible.indexOf(bookView.getBook().getActiveSheetIndex());
        // For example, firstTab 5 and active 2 give 2. An active of -1 gives -1, which max raises
        // to 0.
        firstTab = Math.max(0, Math.min(firstTab, active));
        repaint();
    }

    private void scrollTabs(int style) {
        // The last visible position, or 0 when no sheet is visible, so firstTab stays within
        // 0..last.
        int last = Math.max(0, visibleSheets().size() - 1);
        if (style == ArrowButton.ARROW_STYLE_WIDE) {
            firstTab = 0;
        } else if (style == ArrowButton.WEST) {
            firstTab = Math.max(0, firstTab - 1);
        } else if (style == ArrowButton.EAST) {
            firstTab = Math.min(last, firstTab + 1);
        } else {
            firstTab = last;
        }
        repaint();
    }

    private void showSheetList() {
        Workbook book = bookView.getBook();
        if (book == null) {
            return;
        }
        List<Integer> visible = visibleSheets();
        String[] names = new String[visible.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = book.getSheet(visible.get(i)).getName();
        }
        Container top = getTopLevelAncestor();
        // The window is passed as owner only when the top-level window is a DocumentView;
        // otherwise null is passed.
        ActivateDialog dialog = new ActivateDialog(top instanceof DocumentView ? (DocumentView) top : null, this, true, names);
        dialog.pack();
        dialog.setLocationRelativeTo(top);
        dialog.setVisible(true);
    }

    /** Shows the index'th visible sheet, as chosen from the sheet list. */
    public void select(int index) {
        // Maps the position among visible sheets back to a book index. A position outside the list
        // throws IndexOutOfBoundsException.
        bookView.selectSheet(visibleSheets().get(index));
    }

    private int tabWidth(FontMetrics fm, String name) {
        // 10 pixels on each side of the name; paintComponent draws the name at tx + 10.
        return fm.stringWidth(name) + 20;
    }

    /** @return the sheet whose tab is at x, or -1 */
    private int sheetAt(int x) {
        Workbook book = bookView.getBook();
        List<Integer> visible = visibleSheets();
        // Every tab is measured in the plain font here, while paintComponent draws the active tab
        // in bold.
        FontMetrics fm = getFontMetrics(getTabFont(false));
        int tx = ARROWS_WIDTH;
        for (int i = firstTab; book != null && i < visible.size(); i++) {
            int w = tabWidth(fm, book.getSheet(visible.get(i)).getName());
            if (x >= tx && x < tx + w) {
                return visible.get(i);
            }
            tx += w;
        }
        return -1;
    }

    private Font getTabFont(boolean active) {
        return new Font(Font.SANS_SERIF, active ? Font.BOLD : Font.PLAIN, 11);
    }

    protected void paintComponent(Graphics g) {
        g.setColor(getBackground() == null ? Color.LIGHT_GRAY : getBackground());
        g.fillRect(0, 0, getWidth(), getHeight());
        Workbook book = bookView.getBook();
        if (book == null) {
            return;
        }
        List<Integer> visible = visibleSheets();
        int tx = ARROWS_WIDTH;
        // Tabs that would start past the right edge are not drawn.
        for (int i = firstTab; i < visible.size() && tx < getWidth(); i++) {
            int sheet = visible.get(i);
            boolean active = sheet == book.getActiveSheetIndex();
            String name = book.getSheet(sheet).getName();
            g.setFont(getTabFont(active));
            FontMetrics fm = g.getFontMetrics();
            int w = tabWidth(fm, name);
            // A trapezoid: the top edge spans the full width, and the bottom edge is inset 6
            // pixels on each side.
            Polygon tab = new Polygon(new int[] {tx, tx + w, tx + w - 6, tx + 6}, new int[] {0, 0, getHeight() - 1, getHeight() - 1}, 4);
            g.setColor(active ? Color.WHITE : new Color(0xDD, 0xDD, 0xDD));
            g.fillPolygon(tab);
            g.setColor(Color.DARK_GRAY);
            g.drawPolygon(tab);
            g.setColor(Color.BLACK);
            // Centres the text vertically. A height of 18, ascent of 11 and descent of 3 give a
            // baseline at 13.
            g.drawString(name, tx + 10, (getHeight() + fm.getAscent() - fm.getDescent()) / 2);
            tx += w;
        }
    }
}
