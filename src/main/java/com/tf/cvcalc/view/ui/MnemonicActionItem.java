package com.tf.cvcalc.view.ui;

import com.tf.common.control.BaseMenuItem;
import com.tf.common.i18n.LocaleManager;
import com.tf.cvcalc.base.format.LocaleNames;
import com.tf.cvcalc.view.Alerts;

import java.beans.PropertyChangeListener;
import java.util.Locale;

import javax.swing.AbstractButton;
import javax.swing.Action;

/**
 * <code>MnemonicActionItem</code> sets mnemonic characters if the locale is Asian one.
 * It uses the application's locale rather than the JDK default one.
 */
public class MnemonicActionItem extends BaseMenuItem {

    /**
     * Computed once when the class loads; a later change of the application locale is not seen.
     */
    private static boolean asianLocale = isAsianLocale(LocaleManager.getLocale());

    public MnemonicActionItem(Action a) {
        super(a);
        TooltipMouseListener.getInstance().install(this);
    }

    protected void configurePropertiesFromAction(Action a) {
        super.configurePropertiesFromAction(a);
        configureFromAction(this, a);
    }

    protected static void configureFromAction(AbstractButton button, Action a) {
        if (a == null) {
            return;
        }
        
        // MenuCaption takes precedence over ShortDescription. With neither, the text is left as
        // is, but the tooltip is still cleared.
        Object o = a.getValue("MenuCaption");
        if (o != null) {
            button.setText(o.toString());

        } else {
            o = a.getValue("ShortDescription");
            if (o != null) {
                button.setText(o.toString());
            }
        }

        button.setToolTipText(null);
        configureMnemonic(button);
    }

    public static boolean getAsianLocale() {
        return asianLocale;
    }

    /**
     * returns true if the locale is set to Asian one, or else false.
     */
    private static final boolean isAsianLocale(Locale locale) {
        String language = LocaleNames.getName(locale);
        // The name must equal one of these four whole strings, ignoring case.
        final String[] localeNames = { "ko_KR", "zh_CN", "zh_TW", "ja_JP" };

        boolean asian = false;

        for (int i = 0; i < localeNames.length; i++) {
            if (language.equalsIgnoreCase(localeNames[i])) {
                asian = true;
                break;
            }
        }
        return asian;
    }

    /**
     * Applies meaningful mnemonic key and ellipsis according to the parameters.
     */
    static void applyCaption(AbstractButton button, int mnemonic, boolean isItemDlg) {

        // Set a mnemonic character if the action has the key and the locale is Asian.
        if (getAsianLocale() && (mnemonic > 0)) {
            String text = button.getText();

            // A mnemonic of zero or less adds nothing. Example: text "File" with mnemonic 'F'
            // becomes "File(F)", unless indexOfMnemonic already finds it.
            if (Alerts.indexOfMnemonic(text, mnemonic) < 0) {
                button.setText(new StringBuffer().append(text).append('(').append((char) mnemonic).append(')').toString());
            }
        }

        // Runs after the mnemonic step, so a dialog item ends as "File(F)...".
        if (isItemDlg) { // Append "..." if isItemDlg gives true
            button.setText(button.getText() + "...");
        }
    }

    public static void configureMnemonic(AbstractButton a) {
		Action action = a.getAction();

		// Set mnemonic.
		Object o = action.getValue("MnemonicKey");
		
		// Popup items use "popupMnemonic" in place of "MnemonicKey". Without a value, the mnemonic
		// stays -1.
		if (a instanceof PopupActionItem) {
		    o = action.getValue("popupMnemonic");
		}
		int mnemonic = -1;
		if (o != null) {
			mnemonic = (Integer) o;
		}
		
		boolean isItemDlg = false;
		if (action instanceof ActionBase) {
		    isItemDlg = ((ActionBase) action).isItemDlg();
		}
        
		// Apply it.
		applyCaption(a, mnemonic, isItemDlg);
	}
    
    protected PropertyChangeListener createActionPropertyChangeListener(Action a) {
        PropertyChangeListener pcl = super.createActionPropertyChangeListener(a);
        // Action property changes reach this item through ActionPropertyForwarder.
        return new ActionPropertyForwarder(this, pcl);
    }

}
