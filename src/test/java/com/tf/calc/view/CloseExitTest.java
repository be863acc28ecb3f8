/*
 * Covers loading, closing and exiting books across viewer windows. Books are empty XSSF workbooks
 * written by writeBook into a per-test temporary folder and waited on with shownSheet. openTwo
 * opens the first book by starting a window and the second through OpenAction, then waits until a
 * second window exists. A listener that cancels every BookCloseEvent shows that close and exit
 * stop when a listener refuses. The calc.singleFrame system property switches on one-window
 * behaviour and is cleared after each test.
 */
package com.tf.calc.view;

import static com.tf.calc.view.OpenBookTest.shownSheet;
import static com.tf.calc.view.OpenBookTest.writeBook;
import static com.tf.calc.view.Ui.onEdt;
import static com.tf.calc.view.Ui.start;
import static com.tf.calc.view.Ui.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tf.cvcalc.view.BookCloseEvent;
import com.tf.cvcalc.view.LoaderThread;
import com.tf.cvcalc.view.action.CloseAction;
import com.tf.cvcalc.view.action.OpenAction;
import com.tf.cvcalc.view.ui.StatusBar;

import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.concurrent.CountDownLatch;

import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.JProgressBar;

import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Loading, closing, exit and the window list.
 */
class CloseExitTest {

    /**
     * JUnit injects a fresh temporary folder for each test, so the fixed file names never collide
     * across tests.
     */
    @TempDir
    File dir;

    @AfterEach
    void closeWindows() throws Exception {
        // Cleared before the windows close, so a test that sets the property cannot leave later
        // tests in single-window mode, even when it fails.
        System.clearProperty("calc.singleFrame");
        Ui.closeAll();
    }

    /** Two windows, one book each. */
    CalcView[] openTwo() throws Exception {
        // writeBook returns the file it wrote, so its path can be passed straight to start.
        CalcView first = start(writeBook(new XSSFWorkbook(), new File(dir, "one.xlsx")).getPath());
        shownSheet(first);
        File two = writeBook(new XSSFWorkbook(), new File(dir, "two.xlsx"));
        onEdt(() -> {
            OpenAction.INSTANCE.openFile(first, two.getPath());
            return null;
        });
        // waitFor keeps retrying until the supplier gives a value; here that is the window at
        // index 1, once the window list holds two entries.
        CalcView second = waitFor("a second window", () -> Ui.windows().size() == 2 ? Ui.windows().get(1) : null);
        shownSheet(second);
        return new CalcView[] {first, second};
    }

    @Test
    void loadingDisablesGatedActionsAndShowsProgress() throws Exception {
        CalcView view = start();
        CountDownLatch release = new CountDownLatch(1);
        File file = writeBook(new XSSFWorkbook(), new File(dir, "slow.xlsx"));
        // First opens the book normally, so the window has a loaded sheet before the blocked load
        // begins.
        onEdt(() -> {
            OpenAction.INSTANCE.openFile(view, file.getPath());
            return null;
        });
        shownSheet(view);
        onEdt(() -> {
            // The loader's filter blocks in load() until the latch is released, so the window
            // stays in the loading state for as long as the test needs.
            new LoaderThread(view, new BlockedBookFilter(release), null, false).start();
            return null;
        });
        // While the load is held, the close action is expected to be disabled and the progress bar
        // to be laid out with a height above zero.
        waitFor("close disabled", () -> !CloseAction.CLOSE_ACTION.isEnabled());
        waitFor("the progress bar shown", () -> Ui.find(view.getContentPane(), JProgressBar.class).get(0).getHeight() > 0);
        // Releasing the latch lets load() return. Close should then be enabled again, and the
        // status bar's progress bar hidden.
        release.countDown();
        waitFor("close enabled", () -> CloseAction.CLOSE_ACTION.isEnabled());
        assertFalse(onEdt(() -> Ui.find(Ui.find(view.getContentPane(), StatusBar.class).get(0), JProgressBar.class).get(0).isVisible()));
    }

    /** A book filter that loads only when released. */
    static class BlockedBookFilter extends com.tf.cvcalc.doc.filter.BookFilter {
        /**
         * Has a count of one, so a single countDown releases every waiting load.
         */
        private final CountDownLatch release;

        BlockedBookFilter(CountDownLatch release) {
            this.release = release;
        }

        public int getFilterId() {
            return 8;
        }

        public void load() throws java.io.IOException {
            try {
                // An interrupt while waiting is rethrown as InterruptedIOException, so it fits the
                // IOException that load declares.
                release.await();
            } catch (InterruptedException e) {
                throw new java.io.InterruptedIOException();
            }
        }
    }

    @Test
    void closeClosesActiveBookUnlessAListenerCancels() throws Exception {
        CalcView[] views = openTwo();
        // Cancels only BookCloseEvent instances and ignores any other property change.
        PropertyChangeListener refuse = e -> {
            if (e instanceof BookCloseEvent) {
                ((BookCloseEvent) e).cancel();
            }
        };
        onEdt(() -> {
            views[1].addListener(refuse);
            // With the refusing listener attached, the window must stay displayable. Once the
            // listener is removed, the same call disposes it and one window is left.
            CloseAction.CLOSE_ACTION.closeBook(views[1]);
            assertTrue(views[1].isDisplayable());
            views[1].removeListener(refuse);
            CloseAction.CLOSE_ACTION.closeBook(views[1]);
            assertFalse(views[1].isDisplayable());
            assertEquals(1, Ui.windows().size());
            return null;
        });
    }

    @Test
    void singleFrameKeepsLastWindowEmptyAndHidden() throws Exception {
        CalcView view = start(writeBook(new XSSFWorkbook(), new File(dir, "one.xlsx")).getPath());
        shownSheet(view);
        // Set after the window has opened, so only the closing of the last book runs in
        // single-frame mode.
        System.setProperty("calc.singleFrame", "true");
        onEdt(() -> {
            // In single-frame mode, closing the only book keeps the window displayable but hidden,
            // with no book.
            CloseAction.CLOSE_ACTION.closeBook(view);
            assertTrue(view.isDisplayable());
            assertFalse(view.isVisible());
            assertNull(view.getBook());
            return null;
        });
    }

    @Test
    void singleFrameOpensIntoTheEmptyWindowAndThenReplacesItsBook() throws Exception {
        // Set before start, so the Open command below runs in single-frame mode.
        System.setProperty("calc.singleFrame", "true");
        CalcView view = start();
        for (String name : new String[] {"one.xlsx", "two.xlsx"}) {
            File file = writeBook(new XSSFWorkbook(), new File(dir, name));
            Ui.choose(view, "File", "Open");
            JFileChooser chooser = Ui.dialogWith(JFileChooser.class);
            onEdt(() -> {
                chooser.setSelectedFile(file);
                // approveSelection accepts the chosen file as if the user had confirmed the
                // chooser. The title is then polled until it starts with that file name.
                chooser.approveSelection();
                return null;
            });
            waitFor(name + " in the window", () -> view.getTitle().startsWith(name));
        }
        // Both opens ran in the same window, so the second book replaced the first instead of
        // opening a new window.
        assertEquals(1, (int) onEdt(() -> Ui.windows().size()));
    }

    @Test
    void exitClosesEveryWindowUnlessOneRefuses() throws Exception {
        CalcView[] views = openTwo();
        PropertyChangeListener refuse = e -> {
            if (e instanceof BookCloseEvent) {
                ((BookCloseEvent) e).cancel();
            }
        };
        onEdt(() -> {
            views[0].addListener(refuse);
            // Exit is invoked with a null event. The listener on the first window cancels, so both
            // windows stay open; after it is removed, a second exit closes both.
            com.tf.cvcalc.view.action.ExitAction.INSTANCE.actionPerformed(null);
            assertEquals(2, Ui.windows().size());
            views[0].removeListener(refuse);
            com.tf.cvcalc.view.action.ExitAction.INSTANCE.actionPerformed(null);
            assertEquals(0, Ui.windows().size());
            return null;
        });
    }

    @Test
    void windowMenuListsBooksAndBringsChosenToFront() throws Exception {
        CalcView[] views = openTwo();
        onEdt(() -> {
            // The second window starts at x = 20, so the screen point (45, 150) lies 25 pixels
            // into it and inside the first window's 400 by 300 area.
            views[0].setBounds(0, 0, 400, 300);
            views[1].setBounds(20, 0, 600, 500);
            views[1].toFront();
            return null;
        });
        // At this point of the screen the first window shows a cell, the second its row header.
        java.awt.Robot robot = new java.awt.Robot();
        // The Robot reads the real screen pixel. A colour other than white means the second
        // window's row header covers the point, so that window has come to the front.
        waitFor("second window in front", () -> !java.awt.Color.WHITE.equals(robot.getPixelColor(45, 150)));
        onEdt(() -> {
            // Clicking the Window menu opens it, so its items can be read. Index 0 is not a book
            // entry; entries 1 and 2 are the books, numbered in opening order.
            Ui.menu(views[1], "Window").doClick();
            java.util.List<JMenuItem> items = Ui.find(Ui.menu(views[1], "Window"), JMenuItem.class);
            assertEquals("1 one.xlsx", items.get(1).getText());
            assertEquals("2 two.xlsx", items.get(2).getText());
            // The popup is closed before the first book's entry is clicked.
            Ui.menu(views[1], "Window").setPopupMenuVisible(false);
            items.get(1).doClick();
            return null;
        });
        // A white pixel again means the first window's cell is back on top.
        waitFor("first window in front", () -> java.awt.Color.WHITE.equals(robot.getPixelColor(45, 150)));
    }
}
