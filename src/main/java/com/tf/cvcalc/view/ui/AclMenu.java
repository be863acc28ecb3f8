/*
 * A Swing menu that filters the buttons added to it through an access-control lookup and can be
 * torn down through Disposable. Every constructor registers the menu with the shared
 * TooltipMouseListener. addButton asks TFAclManager about each action's Name to decide whether a
 * button is added and whether its action is disabled. findItem finds an item by its action's Name,
 * and dispose clears the menu's own action before cleaning up each item.
 */
package com.tf.cvcalc.view.ui;

import com.tf.common.control.BaseMenu;
import com.tf.common.security.TFAclManager;
import com.tf.common.security.acl.AccessControl;
import com.tf.cvcalc.ctrl.Disposable;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JMenuItem;

/**
 * The menu that is used in spreadsheet view.
 */
public class AclMenu extends BaseMenu implements Disposable {

    public AclMenu() {
        super();
        TooltipMouseListener.getInstance().install(this);
    }
    
    public AclMenu(String s) {
        super(s);
        TooltipMouseListener.getInstance().install(this);
    }
    
    public AclMenu(Action a) {
        super(a);
        TooltipMouseListener.getInstance().install(this);
    }

    public AclMenu(String s, boolean b) {
        super(s, b);
        TooltipMouseListener.getInstance().install(this);
    }

    /**
     * Returns the first item whose action's Name string equals that of a, or null if none does.
     * Items without an action are skipped, and so are null slots, which JMenu.getItem returns for
     * components that are not menu items.
     */
    public JMenuItem findItem(Action a) {
        String name = a.getValue ("Name").toString();
        int count = getItemCount();
        for (int i = 0; i < count; ++i) {
            JMenuItem item = getItem(i);
            if (item != null && item.getAction() != null && name.equals(item.getAction().getValue("Name").toString())) {
                return item;
            }
        }
        return null;
    }

    public void dispose() {
        setAction(null);
        
        // Disposable items run their own cleanup, and any other non-null item only has its action
        // cleared, which detaches it from that action's property changes.
        int count = getItemCount();
        for (int i = 0; i < count; ++i) {
            disposeItem(getItem(i));
        }
    }

    private void disposeItem(JMenuItem item) {
        if (item instanceof Disposable) {
            ((Disposable) item).dispose();
        }
        else if (item instanceof AbstractButton) {
            item.setAction(null);
        }
    }
    
    protected void configurePropertiesFromAction(Action a) {
    	super.configurePropertiesFromAction(a);
        // After the base configuration, the caption and mnemonic rules of MnemonicActionItem are
        // reapplied. The text comes from MenuCaption, or else ShortDescription, the tooltip is
        // cleared, and a mnemonic suffix or ellipsis is added where it applies.
        MnemonicActionItem.configureFromAction(this, a);
    }

	public boolean addButton(AbstractButton button) {
		
		Action action = button.getAction();
        String actionName = (String) action.getValue("Name");
        
        AccessControl acl = TFAclManager.getAccessControl();
        // With no access control installed, every button is added and true is returned.
        if (acl == null) {
			this.add(button);
		    return true;
        }
        
        int permission = acl.getPermission(actionName);
        // Permission code 2 keeps the button out and returns false. Code 4 adds it but disables
        // its action, and Swing then disables every component bound to that action. Any other code
        // adds it unchanged.
        if (permission == 2) {
            return false;
        }
        
		this.add(button);
        if (permission == 4) {
            action.setEnabled(false);
        }
        return true;
	}
}
