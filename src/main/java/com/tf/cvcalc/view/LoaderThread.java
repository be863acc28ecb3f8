/*
 * Runs an ImportFilter's load on a separate thread. start counts the load in a counter shared by
 * all loaders, marks the book view busy and, if the filter reports progress, starts the status
 * bar's progress. It then launches the thread and, if asked, joins it. run tells the listener on
 * the loader thread and shows any exception as an error alert. Whether the load succeeds or fails,
 * it posts the cleanup to the event thread.
 */
package com.tf.cvcalc.view;

import com.tf.cvcalc.ctrl.ActionCondition;
import com.tf.cvcalc.ctrl.filter.ProgressSource;
import com.tf.cvcalc.doc.filter.FilterSource;
import com.tf.cvcalc.doc.filter.ImportFilter;
import com.tf.cvcalc.view.ui.StatusBar;

import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Reads a book with its import filter off the event thread, showing the progress in the
 * view's status bar. A failure shows its message and leaves the view as it was.
 */
public class LoaderThread extends Thread {

    /**
     * Static and atomic because start increments it on the caller's thread and the cleanup
     * decrements it on the event thread; several loads can overlap.
     */
    private static final AtomicInteger running = new AtomicInteger();

    private final DocumentView view;

    private final ImportFilter filter;

    private final boolean startWait;

    private FilterListener listener;

    /**
     * @param startWait true to wait for the loaded book before start returns
     */
    public LoaderThread(DocumentView view, ImportFilter filter, FilterSource source, boolean startWait) {
        super("LoaderThread");
        this.view = view;
        this.filter = filter;
        this.startWait = startWait;
    }

    /** @return true while a book is loading */
    public static boolean isRunning() {
        return running.get() > 0;
    }

    public void setFilterListener(FilterListener listener) {
        this.listener = listener;
    }

    public void start() {
        // Counted before the thread starts, so isRunning is already true when the posted update
        // runs.
        running.incrementAndGet();
        view.getBookView().setBusy(true);
        changed();
        final StatusBar statusBar = (StatusBar) Alerts.findComponent((java.awt.Container) view, "StatusBar");
        if (statusBar != null && filter instanceof ProgressSource) {
            statusBar.startProgress((ProgressSource) filter);
        }
        super.start();
        if (startWait) {
            try {
                // Blocks until run returns, but the cleanup is only posted by then and may not
                // have run yet.
                join();
            } catch (InterruptedException e) {
                interrupt();
            }
        }
    }

    public void run() {
        try {
            filter.load();
            if (listener != null) {
                listener.onFilterLoaded(filter);
            }
        } catch (Exception e) {
            // Some exceptions carry no message; toString still gives at least the class name.
            final String message = e.getLocalizedMessage() != null ? e.getLocalizedMessage() : e.toString();
            SwingUtilities.invokeLater(() -> Alerts.showAlert(message, JOptionPane.ERROR_MESSAGE));
        } finally {
            // In finally, so a failed load still clears busy and progress; posted because it
            // touches Swing components.
            SwingUtilities.invokeLater(() -> {
                StatusBar statusBar = (StatusBar) Alerts.findComponent((java.awt.Container) view, "StatusBar");
                if (statusBar != null) {
                    statusBar.stopProgress();
                }
                // The only decrement, pairing with the increment in start.
                running.decrementAndGet();
                view.getBookView().setBusy(false);
                changed();
            });
        }
    }

    private static void changed() {
        SwingUtilities.invokeLater(ActionCondition::updateAll);
    }
}
