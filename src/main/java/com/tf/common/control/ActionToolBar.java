package com.tf.common.control;

import java.awt.Component;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JToolBar;

/**
 * Tool bar whose buttons are made from actions.
 */
public class ActionToolBar extends JToolBar {

    public ActionToolBar(String name, int orientation) {
        super(name, orientation);
        setFloatable(false);
    }

    /**
     * Creates the button for the action, binds it to the action and adds it.
     *
     * @param pos kind of button, see {@link #newButton(int, Action)}
     */
    public AbstractButton createButton(int pos, Action action) {
        AbstractButton button = newButton(pos, action);
        button.setAction(action);
        add(button);
        return button;
    }

    /** Constructs the button for the action; subclasses choose the kind. */
    protected AbstractButton newButton(int pos, Action action) {
        return new ToolButton((String) action.getValue(Action.NAME), (Icon) action.getValue(Action.SMALL_ICON));
    }

    /**
     * The listener that keeps a button in step with its action, or null for the button's own.
     */
    protected PropertyChangeListener createButtonListener(AbstractButton button) {
        return null;
    }

    public int getItemCount() {
        return getComponentCount();
    }

    public Component getItemAt(int index) {
        return getComponentAtIndex(index);
    }
}
