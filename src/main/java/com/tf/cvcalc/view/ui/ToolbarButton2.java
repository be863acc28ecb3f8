/*
 * Toolbar tool button that asks its owning Toolbar for the action property listener, falling back
 * to the ToolButton default when the toolbar returns null.
 */
package com.tf.cvcalc.view.ui;

import com.tf.common.control.ToolButton;

import java.beans.PropertyChangeListener;

import javax.swing.Action;
import javax.swing.Icon;

/**
 * Toolbar button that takes its action property listener from the parent Toolbar.
 */
class ToolbarButton2 extends ToolButton {
    /** Parent Toolbar */
    private final Toolbar owner;

    ToolbarButton2(Toolbar owner, String name, Icon icon) {
        super(name, icon);
        this.owner = owner;
    }

    @Override
    protected PropertyChangeListener createActionPropertyChangeListener(
            Action action) {
        // The action argument is not passed to the toolbar, and it only reaches the fallback.
        PropertyChangeListener pcl = Toolbar.createPropertyListener(owner, this);
        if (pcl == null) {
            pcl = super.createActionPropertyChangeListener(action);
        }
        return pcl;
    }
}
