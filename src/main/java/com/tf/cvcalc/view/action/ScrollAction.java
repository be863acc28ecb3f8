package com.tf.cvcalc.view.action;

import com.tf.cvcalc.ctrl.Disposable;
import com.tf.cvcalc.view.ActiveFrameRegistry;
import com.tf.cvcalc.view.DocumentView;
import com.tf.cvcalc.view.ScrollTarget;
import com.tf.cvcalc.view.ui.ActionBase;

import java.awt.event.ActionEvent;

/**
 * Scrolls the scroll target by the configured vertical and horizontal deltas.
 */
public class ScrollAction extends ActionBase implements Disposable {
    public static final String SCROLL_NAME = "scrollAction";

    /**
     * The one and only instance.
     */
    public static final ScrollAction SCROLL_ACTION = new ScrollAction(SCROLL_NAME);

    /**
     * Deltas stay set between runs; zero means no scrolling on that axis.
     */
    private int verticalDelta = 0;
    private int horizontalDelta = 0;

    /**
     * Must be set before the action runs with a nonzero delta. dispose sets it to null.
     */
    private ScrollTarget scrollTarget;

    private ScrollAction(String name) {
        super(name, null);
    }

    /* (non-Javadoc)
     * @see com.tf.cvcalc.view.ui.ActionBase#getIconPath()
     */
    protected String getIconPath() {
        return null;
    }

    /* (non-Javadoc)
     * @see com.tf.cvcalc.view.ui.ActionBase#getLongDescription()
     */
    protected String getLongDescription() {
        return null;
    }

    /* (non-Javadoc)
     * @see com.tf.cvcalc.view.ui.ActionBase#getTooltip()
     */
    protected String getTooltip() {
        return null;
    }

    /* (non-Javadoc)
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed(ActionEvent e) {
        // The active frame only gates the action; the scrolling goes to scrollTarget.
        DocumentView activeFrame = ActiveFrameRegistry.getActiveView();
        if (activeFrame == null) {
            return;
        }
        // Vertical scrolling is done before horizontal scrolling.
        if (verticalDelta != 0) {
            scrollTarget.scrollVertical(verticalDelta);
        }

        if (horizontalDelta != 0) {
            scrollTarget.scrollHorizontal(horizontalDelta);
        }
    }

    /**
     * @return Returns the horizontalDelta.
     */
    public int getHorizontalDelta() {
        return horizontalDelta;
    }

    /**
     * @param horizontalDelta
     *            The horizontalDelta to set.
     */
    public void setHorizontalDelta(int horizontalDelta) {
        this.horizontalDelta = horizontalDelta;
    }

    /**
     * @return Returns the verticalDelta.
     */
    public int getVerticalDelta() {
        return verticalDelta;
    }

    /**
     * @param verticalDelta
     *            The verticalDelta to set.
     */
    public void setVerticalDelta(int verticalDelta) {
        this.verticalDelta = verticalDelta;
    }

    public void setScrollTarget(ScrollTarget scrollTarget) {
        this.scrollTarget = scrollTarget;
    }

    /* (non-Javadoc)
     * @see com.tf.cvcalc.ctrl.Disposable#dispose()
     */
    public void dispose() {
        // Releases the target; setScrollTarget must be called again before the next scroll.
        scrollTarget = null;
    }

}
