/*
 * A menu bar that adds menus under the same access-control lookup as AclMenu, and disposes of each
 * menu it holds that is Disposable.
 */
package com.tf.cvcalc.view.ui;

import com.tf.common.control.BaseMenuBar;
import com.tf.common.security.TFAclManager;
import com.tf.common.security.acl.AccessControl;
import com.tf.cvcalc.ctrl.Disposable;

import javax.swing.Action;
import javax.swing.JMenu;

/**
 * The menubar that is used in spreadsheet view.
 */
public class AclMenuBar extends BaseMenuBar implements Disposable {
    public AclMenuBar () {
        super();
    }
    
    public AclMenuBar (boolean isSwing) {
        super(isSwing);
    }
    
    public void dispose() {
        int count = getMenuCount();
        for (int i = 0; i < count; ++i) {
            JMenu menu = getMenu(i);
            if (menu instanceof Disposable) {
                ((Disposable) menu).dispose();
            }
        }
    }

	/**
	 * Code 2 detaches the action from the menu and leaves the menu out of the bar. Code 4 disables
	 * the action before adding the menu. With no access control, or with any other code, the menu
	 * is added as is.
	 */
	public void addMenu(JMenu menu) {

        Action action = menu.getAction();
        String actionName = (String) action.getValue("Name");

        AccessControl acl = TFAclManager.getAccessControl();
        if (acl == null) {
			this.add(menu);
			return;
        }
        
        int permission = acl.getPermission(actionName);

        if (permission == 2) {
            menu.setAction(null);
            return;
        }
        
        if (permission == 4) {
            action.setEnabled(false);
        }
        this.add(menu);
	}
}
