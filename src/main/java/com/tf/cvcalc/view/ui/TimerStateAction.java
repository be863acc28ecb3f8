/*
 * Keeps its actions enabled unless the active book view reports busy; having no view or no book
 * view also counts as enabled. scheduleUpdate does not recompute at once: it starts a one-shot
 * timer of 500 ms. When the timer fires, actionPerformed recomputes the state and notifies
 * listeners only if it differs from the previous value.
 */
package com.tf.cvcalc.view.ui;

import com.tf.cvcalc.view.BookView;
import com.tf.cvcalc.view.DocumentView;
import com.tf.cvcalc.view.ActiveFrameRegistry;
import com.tf.cvcalc.ctrl.ActionCondition;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Timer;

/**
 * Condition whose state is recomputed after a short delay; the listeners are only
 * notified when the state has changed.
 */
public class TimerStateAction extends ActionCondition implements ActionListener {
	
	public static final ActionCondition instance = new TimerStateAction();
	
	private static final int DELAY_MS = 500;
	
	private TimerStateAction() {}
	
	@Override
	public boolean computeState() {
		final DocumentView dv = ActiveFrameRegistry.getActiveView();
		if(dv == null) {
			return true;
		}
		
		final BookView bv = dv.getBookView();
		if(bv == null) {
			return true;
		}
		
		return !bv.isBusy();
	}//method computeState()
	
	@Override
	public void scheduleUpdate() {
		// Each call creates its own timer, so several calls within the delay lead to several
		// recomputations. Only those that see a changed state notify.
		final Timer timer = new Timer(DELAY_MS, this);
		timer.setRepeats(false);
		timer.start();
	}//method scheduleUpdate()
	
	@Override
	public void actionPerformed(ActionEvent e) {
		final boolean oldState = getState();
		state = computeState();
		boolean changed = (oldState != state);
		
		if(changed) {
			// Swing timers fire on the event dispatch thread, and the listener list is locked
			// while it is walked.
			synchronized(listeners) {
				final int size = listeners.size();
				for(int i = 0; i < size; i++) {
					listeners.get(i).conditionChanged(this);
				}
			}
		}
	}//method actionPerformed()
	
}//class TimerStateAction
