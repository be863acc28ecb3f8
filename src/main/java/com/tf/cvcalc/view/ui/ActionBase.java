package com.tf.cvcalc.view.ui;

import com.tf.common.security.TFAclManager;
import com.tf.common.security.acl.AccessControl;
import com.tf.cvcalc.ctrl.ActionCondition;
import com.tf.cvcalc.ctrl.ConditionListener;

import java.net.URL;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

/**
 * Base class of the viewer's actions. The texts, mnemonic and icon come from the hooks that
 * subclasses override; the action is enabled when {@link #isAlwaysEnabled()} is true or all its
 * conditions hold, unless the access control list disables it.
 */
public abstract class ActionBase extends AbstractAction implements ConditionListener {

    private final ActionCondition[] conditions;

    protected ActionBase(String name, ActionCondition[] conditions) {
        super(name);
        this.conditions = conditions == null ? new ActionCondition[0] : conditions;
        putValue(SHORT_DESCRIPTION, getTooltip());
        String longDescription = getLongDescription();
        putValue(LONG_DESCRIPTION, longDescription != null ? longDescription : getDescription());
        String accelerator = getAcceleratorKey();
        if (accelerator != null) {
            putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(accelerator));
        }
        String caption = getMenuString();
        putValue("MenuCaption", caption != null ? caption : getMenuText());
        int mnemonic = getMnemonic();
        if (mnemonic > 0) {
            putValue(MNEMONIC_KEY, mnemonic);
        }
        String iconPath = getIconPath();
        URL iconUrl = iconPath == null ? null : ActionBase.class.getClassLoader().getResource(iconPath);
        if (iconUrl != null) {
            putValue(SMALL_ICON, new ImageIcon(iconUrl));
        }
        for (ActionCondition condition : this.conditions) {
            condition.addConditionListener(this);
        }
        updateEnabled();
    }

    /** @return the class path of the icon, or null for none */
    protected abstract String getIconPath();

    /** @return the text shown in the status bar */
    protected String getLongDescription() {
        return null;
    }

    /** @return the tool tip */
    protected String getTooltip() {
        return null;
    }

    /** @return the text shown in the status bar, where there is no long description */
    protected String getDescription() {
        return null;
    }

    /** @return the accelerator in the form of {@link KeyStroke#getKeyStroke(String)} */
    protected String getAcceleratorKey() {
        return null;
    }

    /** @return the menu caption */
    protected String getMenuString() {
        return null;
    }

    /** @return the menu caption, where there is no menu string */
    protected String getMenuText() {
        return null;
    }

    protected int getMnemonic() {
        return 0;
    }

    /** @return true when the conditions do not matter */
    public boolean isAlwaysEnabled() {
        return false;
    }

    /** @return true when the action opens a dialog, so that its menu item ends in "..." */
    public boolean isItemDlg() {
        return Boolean.TRUE.equals(getValue("DialogInvoker"));
    }

    public void conditionChanged(ActionCondition condition) {
        if (SwingUtilities.isEventDispatchThread()) {
            updateEnabled();
        } else {
            SwingUtilities.invokeLater(this::updateEnabled);
        }
    }

    private void updateEnabled() {
        AccessControl acl = TFAclManager.getAccessControl();
        boolean enabled = acl == null || acl.getPermission((String) getValue(NAME)) == AccessControl.ALLOW;
        if (enabled && !isAlwaysEnabled()) {
            for (ActionCondition condition : conditions) {
                enabled &= condition.getState();
            }
        }
        setEnabled(enabled);
    }
}
