package com.tf.calc.view;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Drives the program's windows from a test, as a user would.
 */
final class Ui {

    private Ui() {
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

    /** Waits up to ten seconds for the task, run on the event thread, to give non-null. */
    static <T> T waitFor(String what, Callable<T> task) throws Exception {
        for (int i = 0; i < 200; i++) {
            T value = onEdt(task);
            if (value != null && !Boolean.FALSE.equals(value)) {
                return value;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("waited in vain for " + what);
    }

    static void closeAll() throws Exception {
        onEdt(() -> {
            for (Window w : Window.getWindows()) {
                w.dispose();
            }
            return null;
        });
    }

    /** Starts the program as its command does and waits for its window. */
    static CalcView start(String... args) throws Exception {
        CalcView.main(args);
        return waitFor("the window", () -> {
            for (Frame f : Frame.getFrames()) {
                if (f instanceof CalcView && f.isShowing()) {
                    return (CalcView) f;
                }
            }
            return null;
        });
    }

    static List<CalcView> windows() {
        List<CalcView> views = new ArrayList<CalcView>();
        for (Frame f : Frame.getFrames()) {
            if (f instanceof CalcView && f.isDisplayable()) {
                views.add((CalcView) f);
            }
        }
        return views;
    }

    static <T extends Component> List<T> find(Container root, Class<T> type) {
        List<T> found = new ArrayList<T>();
        Component[] children = root instanceof JMenu ? ((JMenu) root).getMenuComponents() : root.getComponents();
        for (Component c : children) {
            if (type.isInstance(c)) {
                found.add(type.cast(c));
            }
            if (c instanceof Container) {
                found.addAll(find((Container) c, type));
            }
        }
        return found;
    }

    static JMenu menu(CalcView view, String text) {
        JMenuBar bar = view.getJMenuBar();
        for (int i = 0; i < bar.getMenuCount(); i++) {
            if (bar.getMenu(i).getText().equals(text)) {
                return bar.getMenu(i);
            }
        }
        return null;
    }

    /** @return the item of that text, else the first whose text starts with it */
    static JMenuItem menuItem(CalcView view, String menu, String item) {
        JMenuItem first = null;
        for (JMenuItem it : find(menu(view, menu), JMenuItem.class)) {
            if (it.getText().equals(item)) {
                return it;
            }
            if (first == null && it.getText().startsWith(item)) {
                first = it;
            }
        }
        return first;
    }

    /** Chooses the menu item later, so that a modal dialog it opens does not block the test. */
    static void choose(CalcView view, String menu, String item) throws Exception {
        JMenuItem it = onEdt(() -> menuItem(view, menu, item));
        SwingUtilities.invokeLater(it::doClick);
    }

    /** Waits for a showing dialog that holds a component of that type. */
    static <T extends Component> T dialogWith(Class<T> type) throws Exception {
        return waitFor("a dialog with a " + type.getSimpleName(), () -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing() && !find(w, type).isEmpty()) {
                    return find(w, type).get(0);
                }
            }
            return null;
        });
    }

    /** Waits for a message box, closes it and returns its message. */
    static String message() throws Exception {
        JOptionPane pane = dialogWith(JOptionPane.class);
        return onEdt(() -> {
            SwingUtilities.getWindowAncestor(pane).dispose();
            return String.valueOf(pane.getMessage());
        });
    }

    static boolean noDialog() {
        for (Window w : Window.getWindows()) {
            if (w instanceof JDialog && w.isShowing()) {
                return false;
            }
        }
        return true;
    }
}
