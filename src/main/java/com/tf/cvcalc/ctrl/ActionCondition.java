package com.tf.cvcalc.ctrl;

import java.util.List;
import java.util.Vector;

import javax.swing.SwingUtilities;

/**
 * A condition that the actions depending on it need. Subclasses give the state through
 * {@link #computeState()} or {@link #isEnabled()}; listeners hear of each change.
 */
public abstract class ActionCondition {

    private static final List<ActionCondition> all = new Vector<ActionCondition>();

    /** The state last computed. */
    protected boolean state = true;

    /** The {@link ConditionListener}s. */
    protected List<ConditionListener> listeners = new Vector<ConditionListener>();

    protected ActionCondition() {
        all.add(this);
    }

    /** Updates every condition, after anything they depend on may have changed. */
    public static void updateAll() {
        for (ActionCondition condition : all.toArray(new ActionCondition[0])) {
            condition.updateState();
        }
    }

    /** @return the state now; by default {@link #isEnabled()} */
    public boolean computeState() {
        return isEnabled();
    }

    protected boolean isEnabled() {
        return true;
    }

    public boolean getState() {
        return state;
    }

    public void addConditionListener(ConditionListener l) {
        listeners.add(l);
    }

    /** Computes the state now and tells the listeners if it changed. */
    public void updateState() {
        boolean old = state;
        state = computeState();
        if (old != state) {
            synchronized (listeners) {
                for (int i = 0; i < listeners.size(); i++) {
                    listeners.get(i).conditionChanged(this);
                }
            }
        }
    }

    /** Updates the state on the event thread. */
    public void scheduleUpdate() {
        SwingUtilities.invokeLater(this::updateState);
    }
}
