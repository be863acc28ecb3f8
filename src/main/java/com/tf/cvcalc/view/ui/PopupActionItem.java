/*
 * A popup-menu item that takes its text from the action's ShortDescription, or its Name, clears
 * its tooltip, and takes its mnemonic from the action's popupMnemonic value.
 * MnemonicActionItem.applyCaption then adds the Asian-locale mnemonic suffix and the dialog
 * ellipsis.
 */
package com.tf.cvcalc.view.ui;

import com.tf.common.control.BaseMenuItem;

import java.beans.PropertyChangeListener;

import javax.swing.AbstractButton;
import javax.swing.Action;

/**
 * <code>PopupActionItem</code> sets mnemonic characters if the popupMnemonic
 * is not null. It also sets text to "ShortDescription" and informs users of the shortcut.
 */
public class PopupActionItem extends BaseMenuItem {

    public PopupActionItem(Action a) {
        super(a);
        TooltipMouseListener.getInstance().install(this);
    }

    /**
     * Swing calls this whenever it configures the item from its action, so these overrides are
     * reapplied after the base class has set its own text.
     */
    protected void configurePropertiesFromAction(Action a) {
        super.configurePropertiesFromAction(a);
        applyAction(a);
    }
    
    private void applyAction(Action a) {
    	
    	// Set text
        Object o = a.getValue("ShortDescription");
        // An empty ShortDescription counts as missing. Example: ShortDescription "" with Name
        // "Copy" gives the text Copy.
        if (o == null || o.equals("")) {
           o = a.getValue("Name");
        }
        String text = (o == null) ? null : o.toString();
        if (text != null) {
            setText(text);
        }
        
        // Use no tooltip text.
        setToolTipText(null);
        
        // Set mnemonic.
        int mnemonic = -1;
        Integer mnemonicValue = (Integer) a.getValue("popupMnemonic");
        if (mnemonicValue != null) {
            mnemonic = mnemonicValue;
            setMnemonic(mnemonic);
        }
        
        // Apply the data dialog marker and mnemonic character.
        boolean isItemDlg = false;
        if (a instanceof ActionBase) {
            isItemDlg = ((ActionBase) a).isItemDlg();
        }
        // With an Asian locale and mnemonic 'C' not yet marked in the text, Copy becomes Copy(C),
        // and a dialog action then reads Copy(C).... With no popupMnemonic the mnemonic stays -1,
        // and only the ellipsis can be added.
        MnemonicActionItem.applyCaption(this, mnemonic, isItemDlg);
    }

    /**
     * Used for other buttons. ShortDescription wins over MenuCaption here, the reverse of
     * MnemonicActionItem.configureFromAction. The mnemonic comes from MnemonicKey unless the
     * button is a PopupActionItem.
     */
    protected static void configureButton(AbstractButton button, Action a) {
        if (a == null) {
            return;
        }
        Object o = a.getValue("ShortDescription");
        if (o != null) {
            button.setText(o.toString());
        } else {
            o = a.getValue("MenuCaption");
            if (o != null) {
                button.setText(o.toString());
            }
        }
        button.setToolTipText(null);
        MnemonicActionItem.configureMnemonic(button);
    }
    
    protected PropertyChangeListener createActionPropertyChangeListener(Action a) {
        PropertyChangeListener pcl = super.createActionPropertyChangeListener(a);
        return new MenuPropertyForwarder(this, pcl);
    }
}
