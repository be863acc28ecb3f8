/*
 * A status strip for a document view. It holds a text label on the left, a message label that also
 * hosts a hidden progress bar, an info label and an optional memory gauge. Property-change events
 * refresh the left text from the view's input mode or from a status message. startProgress and
 * stopProgress, both synchronized on the bar, show or hide the progress bar and start or stop a
 * 300 ms timer whose listener is built on this bar. getProgressSource gives package code the
 * source being tracked.
 */
package com.tf.cvcalc.view.ui;

import com.tf.common.filter.ProgressDisplay;
import com.tf.cvcalc.base.AppPropertyListener;
import com.tf.cvcalc.base.util.FixedWidthLabel;
import com.tf.cvcalc.base.util.MemoryGauge;
import com.tf.cvcalc.ctrl.filter.ProgressSource;
import com.tf.cvcalc.doc.MessageResources;
import com.tf.cvcalc.view.ActiveFrameRegistry;
import com.tf.cvcalc.view.DocumentView;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.Timer;

/**
 * The status bar that is on DocumentView.
 */
public class StatusBar extends JPanel implements AppPropertyListener, ProgressDisplay {

    private JLabel statusLabel;
    protected JProgressBar progressBar;
    private Timer refreshTimer;
    private MemoryGauge memoryGauge = null;
    /**
     * Built with widths 200 and 100. The message label later also contains the progress bar.
     */
    private JLabel messageLabel = new FixedWidthLabel("", 200);
    private JLabel infoLabel = new FixedWidthLabel("", 100);
    private ProgressSource progressSource;

    /**
     * Creates a StatusBar.
     */
    public StatusBar() {
        // Its minimum size is zero, so a long status text cannot force the bar, and with it the
        // window, to grow wider.
        statusLabel = new HiddenMinSizeLabel(this, "");

        // Must run before the progress bar is placed in messageLabel below, since this is where
        // the bar is created.
        initComponents();

        setBorder(BorderFactory.createEmptyBorder(3, 3, 2, 2));
        setLayout(new BoxLayout(this, BoxLayout.LINE_AXIS));

        messageLabel.setBorder(BorderFactory.createLineBorder(Color.WHITE));
        infoLabel.setBorder(BorderFactory.createLineBorder(Color.WHITE));

        setName("StatusBar");
        add(statusLabel);
        add(Box.createHorizontalGlue());

        add(messageLabel);
        messageLabel.setLayout(new BorderLayout());
        // The bar sits inside the message label and fills its area.
        messageLabel.add(BorderLayout.CENTER, progressBar);

        add(Box.createRigidArea(new Dimension(4, 0)));
        add(infoLabel);
        
        // Boolean.getBoolean reads a system property, so the gauge is added only when
        // calc.memory.gauge is "true" at the moment the bar is built.
        if (Boolean.getBoolean("calc.memory.gauge")) {

            add(Box.createRigidArea(new Dimension(4, 0))); // for dividing the memory gauge from the labels
            memoryGauge = new MemoryGauge();
            add(memoryGauge);
        }
    }

    private void initComponents() {
        progressBar = new JProgressBar();
        progressBar.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        progressBar.setVisible(false);

        // The timer fires every 300 ms, but it only runs between startProgress and stopProgress.
        refreshTimer = new Timer(300, new ProgressBarUpdater(this));
    }

    /**
     * Starts displaying progress.
     */
    public synchronized void startProgress(ProgressSource source) {
        this.progressSource = source;
        int minimum = source.getMinimum();
        progressBar.setMinimum(minimum);
        // The value is reset to the source's minimum before the bar is shown, so a reused bar does
        // not start at the previous run's position.
        progressBar.setValue(minimum);
        progressBar.setMaximum(source.getMaximum());
        progressBar.setVisible(true);
        refreshTimer.start();
    }

    /**
     * Stops and removes the progress display.
     */
    public synchronized void stopProgress() {
        progressBar.setVisible(false);
        progressSource = null;
        refreshTimer.stop();
    }

    public void setMessage(String msg) {
        messageLabel.setText(msg);
    }

    public Dimension getPreferredSize() {
        Insets insets = getInsets();
        // A width of 0 leaves the width to the layout. The height is the progress bar's preferred
        // height plus the insets, 3 top and 2 bottom from the border, so a bar height of 14 gives
        // 19.
        return new Dimension(0, progressBar.getPreferredSize().height + insets.top + insets.bottom);
    }

    /**
     * {@inheritDoc}
     */
    public void propertyChange(PropertyChangeEvent e) {
        // A hidden status bar ignores every event, and its text changes only with the next event
        // after it becomes visible.
        if (!isVisible()) {
            return;
        }

        String event = e.getPropertyName();
        
        // Cursor, input-mode, active-book and formula-selection changes recompute the text from
        // the view. statusMsg shows the event's new value directly, so that value must not be
        // null.
        if (event == "compOnCursor" 
                || event == "inputMode"
                || event == "activeBook"
                || event == "formulaSelection") {
            updateStatus();
        } else if (event == "statusMsg") {
            statusLabel.setText(e.getNewValue().toString());
        }

    }

    protected void updateStatus() {
        DocumentView view = getView();
        if (view == null) {
            return;
        }

        String status = "";
        // Modes 1 to 3 map to the enter, edit and point strings. Any other mode shows the tooltip
        // of the component under the mouse, or the ready string when that component has none.
        switch (view.getInputMode()) {
            case 1: {
                status = MessageResources.getString("ID_STATUS_ENTER");
                break;
            }
            case 2: {
                status = MessageResources.getString("ID_STATUS_EDIT");
                break;
            }
            case 3: {
                status = MessageResources.getString("ID_STATUS_POINT");
                break;
            }
            default: {
                status = TooltipMouseListener.getTooltipText(TooltipMouseListener.getInstance().getHoveredComponent());
                if (status == null) {
                    status = MessageResources.getString("ID_STATUS_READY");
                }
            }
        }

        statusLabel.setText(status);
    }

    /**
     * Returns the DocumentView that this status bar is in.
     */
    public DocumentView getView() {
        // Walks up the parents to the enclosing DocumentView. When the bar is not inside one, the
        // application's active view is used instead, and that can be null.
        Container parent = getParent();
        while (parent != null) {
            if (parent instanceof DocumentView) {
                break;
            }
            parent = parent.getParent();
        }
        return (parent == null) ? ActiveFrameRegistry.getActiveView() : (DocumentView) parent;
    }

    public void setStatus(String status) {
        statusLabel.setText(status);
    }

    public void setProgress(int progress) {
        progressBar.setValue(progress);
        // paintImmediately draws at once instead of queueing a repaint, so the new value and the
        // status text appear without waiting for the event queue.
        progressBar.paintImmediately(new Rectangle(progressBar.getSize()));

        statusLabel.paintImmediately(new Rectangle(statusLabel.getSize()));
    }

    static ProgressSource getProgressSource(StatusBar statusBar) {
        return statusBar.progressSource;
    }
}
