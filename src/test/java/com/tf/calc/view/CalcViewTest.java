/*
 * Checks the main viewer window from the outside. Each test opens a window with start(), then
 * reads or drives its Swing components inside onEdt blocks, which hand back the block's value. The
 * first test checks the title, the icon, the five menus in order, a zoom box at 100% and a single
 * status bar. The second opens Help > About, checks its name label and picture, and clicks the box
 * shut. The third sends mouse enter and exit events to a menu item and a tool button and follows
 * the status bar text.
 */
package com.tf.calc.view;

import static com.tf.calc.view.Ui.dialogWith;
import static com.tf.calc.view.Ui.find;
import static com.tf.calc.view.Ui.menuItem;
import static com.tf.calc.view.Ui.onEdt;
import static com.tf.calc.view.Ui.start;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tf.cvcalc.view.ui.StatusBar;
import com.tf.cvcalc.view.ui.ZoomComboBox;

import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * The start: the window, its menus, tool bar and status bar, the about box and the hover texts.
 */
class CalcViewTest {

    /**
     * Runs after every test, so a window left open by one test is not found by the next test's
     * searches.
     */
    @AfterEach
    void closeWindows() throws Exception {
        Ui.closeAll();
    }

    @Test
    void startOpensWindowWithMenusToolbarAndStatusBar() throws Exception {
        CalcView view = start();
        onEdt(() -> {
            assertEquals("Calc Viewer", view.getTitle());
            assertNotNull(view.getIconImage());
            List<String> menus = new ArrayList<String>();
            JMenuBar bar = view.getJMenuBar();
            // Menu titles are collected in menu bar order, so the list comparison below checks
            // their order as well as their names.
            for (int i = 0; i < bar.getMenuCount(); i++) {
                menus.add(bar.getMenu(i).getText());
            }
            assertEquals(List.of("File", "Edit", "View", "Window", "Help"), menus);
            // The first ZoomComboBox in the content pane is expected to start with "100%"
            // selected.
            assertEquals("100%", find(view.getContentPane(), ZoomComboBox.class).get(0).getSelectedItem());
            assertEquals(1, find(view.getContentPane(), StatusBar.class).size());
            return null;
        });
    }

    @Test
    void aboutShowsProductNameAndImageThenCloses() throws Exception {
        CalcView view = start();
        Ui.choose(view, "Help", "About");
        // dialogWith finds a component of the given type in a dialog; getWindowAncestor climbs
        // from that label to the JDialog itself, so it can be checked for showing after the click.
        JDialog box = (JDialog) SwingUtilities.getWindowAncestor(dialogWith(JLabel.class));
        onEdt(() -> {
            List<JLabel> labels = find(box.getContentPane(), JLabel.class);
            assertTrue(labels.stream().anyMatch(l -> "Calc".equals(l.getText())));
            assertTrue(labels.stream().anyMatch(l -> l.getIcon() != null));
            // The first button in the about box is taken as its close button. The showing check
            // runs in a second onEdt block, after this block has finished.
            find(box.getContentPane(), AbstractButton.class).get(0).doClick();
            return null;
        });
        onEdt(() -> {
            assertFalse(box.isShowing());
            return null;
        });
    }

    @Test
    void hoverShowsLongDescriptionInStatusBarAndLeavingShowsReady() throws Exception {
        CalcView view = start();
        onEdt(() -> {
            JLabel status = find(find(view.getContentPane(), StatusBar.class).get(0), JLabel.class).get(0);
            JMenuItem about = menuItem(view, "Help", "About");
            // Clicking the Help menu opens its popup, so the About item is on screen when the
            // mouse events reach it.
            Ui.menu(view, "Help").doClick();
            // Uses the constructor order (source, id, when, modifiers, x, y, clickCount,
            // popupTrigger): an enter at point (1,1) with no modifiers and zero clicks. The status
            // label should then show the action's "LongDescription" value.
            about.dispatchEvent(new MouseEvent(about, MouseEvent.MOUSE_ENTERED, 0, 0, 1, 1, 0, false));
            assertEquals(about.getAction().getValue("LongDescription"), status.getText());
            about.dispatchEvent(new MouseEvent(about, MouseEvent.MOUSE_EXITED, 0, 0, 1, 1, 0, false));
            assertEquals("Ready", status.getText());
            // The first button in the content pane is taken as a tool bar button. Only an enter
            // event is sent, so the status bar keeps its long description.
            AbstractButton tool = find(view.getContentPane(), AbstractButton.class).get(0);
            tool.dispatchEvent(new MouseEvent(tool, MouseEvent.MOUSE_ENTERED, 0, 0, 1, 1, 0, false));
            assertEquals(tool.getAction().getValue("LongDescription"), status.getText());
            return null;
        });
    }
}
