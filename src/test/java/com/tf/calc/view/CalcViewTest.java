package com.tf.calc.view;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tf.cvcalc.view.ui.StatusBar;
import com.tf.cvcalc.view.ui.ZoomComboBox;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * The start: the window, its menus, tool bar and status bar, the about box and the hover texts.
 */
class CalcViewTest {

    @AfterEach
    void closeWindows() throws Exception {
        onEdt(() -> {
            for (Window w : Window.getWindows()) {
                w.dispose();
            }
            return null;
        });
    }

    /** Runs the task on the event thread and returns its result. */
    static <T> T onEdt(Callable<T> task) throws Exception {
        AtomicReference<T> result = new AtomicReference<T>();
        AtomicReference<Exception> failure = new AtomicReference<Exception>();
        SwingUtilities.invokeAndWait(() -> {
            try {
                result.set(task.call());
            } catch (Exception e) {
                failure.set(e);
            }
        });
        if (failure.get() != null) {
            throw failure.get();
        }
        return result.get();
    }

    /** Starts the program as its command does and waits for its window. */
    static CalcView start(String... args) throws Exception {
        CalcView.main(args);
        for (int i = 0; i < 100; i++) {
            CalcView view = onEdt(() -> {
                for (Frame f : Frame.getFrames()) {
                    if (f instanceof CalcView && f.isShowing()) {
                        return (CalcView) f;
                    }
                }
                return null;
            });
            if (view != null) {
                return view;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no window");
    }

    static <T extends Component> List<T> find(Container root, Class<T> type) {
        List<T> found = new ArrayList<T>();
        for (Component c : root.getComponents()) {
            if (type.isInstance(c)) {
                found.add(type.cast(c));
            }
            if (c instanceof Container) {
                found.addAll(find((Container) c, type));
            }
        }
        if (root instanceof JMenu) {
            for (Component c : ((JMenu) root).getMenuComponents()) {
                if (type.isInstance(c)) {
                    found.add(type.cast(c));
                }
            }
        }
        return found;
    }

    static JMenuItem menuItem(CalcView view, String menu, String item) {
        JMenuBar bar = view.getJMenuBar();
        for (int i = 0; i < bar.getMenuCount(); i++) {
            if (bar.getMenu(i).getText().equals(menu)) {
                for (JMenuItem it : find(bar.getMenu(i), JMenuItem.class)) {
                    if (it.getText().startsWith(item)) {
                        return it;
                    }
                }
            }
        }
        return null;
    }

    static List<String> menuTexts(CalcView view) {
        List<String> texts = new ArrayList<String>();
        JMenuBar bar = view.getJMenuBar();
        for (int i = 0; i < bar.getMenuCount(); i++) {
            texts.add(bar.getMenu(i).getText());
        }
        return texts;
    }

    @Test
    void startOpensWindowWithMenusToolbarAndStatusBar() throws Exception {
        CalcView view = start("no-such-file.xls");
        onEdt(() -> {
            assertEquals("Calc Viewer", view.getTitle());
            assertNotNull(view.getIconImage());
            assertEquals(List.of("File", "Edit", "View", "Window", "Help"), menuTexts(view));
            assertEquals(1, find(view.getContentPane(), ZoomComboBox.class).size());
            assertEquals("100%", find(view.getContentPane(), ZoomComboBox.class).get(0).getSelectedItem());
            assertEquals(1, find(view.getContentPane(), StatusBar.class).size());
            assertTrue(view.isShowing());
            return null;
        });
    }

    @Test
    void aboutShowsProductNameAndImageThenCloses() throws Exception {
        CalcView view = start();
        JMenuItem about = onEdt(() -> menuItem(view, "Help", "About"));
        SwingUtilities.invokeLater(about::doClick);
        JDialog box = null;
        for (int i = 0; i < 100 && box == null; i++) {
            Thread.sleep(50);
            box = onEdt(() -> {
                for (Window w : Window.getWindows()) {
                    if (w instanceof JDialog && w.isShowing() && "AboutBox".equals(w.getName())) {
                        return (JDialog) w;
                    }
                }
                return null;
            });
        }
        assertNotNull(box, "about box shown");
        JDialog shown = box;
        onEdt(() -> {
            List<JLabel> labels = find(shown.getContentPane(), JLabel.class);
            assertTrue(labels.stream().anyMatch(l -> "Calc".equals(l.getText())));
            assertTrue(labels.stream().anyMatch(l -> l.getIcon() != null));
            find(shown.getContentPane(), AbstractButton.class).get(0).doClick();
            return null;
        });
        onEdt(() -> {
            assertFalse(shown.isShowing());
            return null;
        });
    }

    @Test
    void hoverShowsLongDescriptionInStatusBarAndLeavingShowsReady() throws Exception {
        CalcView view = start();
        onEdt(() -> {
            com.tf.cvcalc.view.ActiveFrameRegistry.getInstance().setActiveView(view);
            JLabel status = find(find(view.getContentPane(), StatusBar.class).get(0), JLabel.class).get(0);
            JMenuItem about = menuItem(view, "Help", "About");
            view.getJMenuBar().getMenu(4).doClick();
            about.dispatchEvent(new MouseEvent(about, MouseEvent.MOUSE_ENTERED, 0, 0, 1, 1, 0, false));
            assertEquals(about.getAction().getValue("LongDescription"), status.getText());
            about.dispatchEvent(new MouseEvent(about, MouseEvent.MOUSE_EXITED, 0, 0, 1, 1, 0, false));
            assertEquals("Ready", status.getText());
            AbstractButton tool = find(view.getContentPane(), AbstractButton.class).get(0);
            tool.dispatchEvent(new MouseEvent(tool, MouseEvent.MOUSE_ENTERED, 0, 0, 1, 1, 0, false));
            assertEquals(tool.getAction().getValue("LongDescription"), status.getText());
            return null;
        });
    }
}
