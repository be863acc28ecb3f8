package com.tf.cvcalc.view.ui;

import com.tf.common.control.ActionControl;
import com.tf.common.control.ActionToolBar;
import com.tf.common.control.TFColorChooser;
import com.tf.cvcalc.ctrl.Disposable;

import java.awt.Component;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.SwingConstants;

/**
 * Action toolbar whose buttons are chosen by position code and hooked to the shared tooltip
 * listener. Dispose unbinds them from their actions.
 */
public class Toolbar extends ActionToolBar implements Disposable {

	public Toolbar(String localizedName) {
		super(localizedName, SwingConstants.HORIZONTAL);
	}

	/**
	 * Create a button for an action at a specific position.
	 * 
	 * The button gets no mnemonic, takes the disabled and rollover icons of the
	 * action and is registered with the tooltip mouse listener.
	 * 
	 * @param pos position in toolbar
	 * @param action the action
	 */
	@Override
	public AbstractButton createButton( int pos, Action action) {
		final AbstractButton b = super.createButton(pos, action);
		// -1 matches no key code, so any mnemonic taken from the action is replaced by none.
		b.setMnemonic(-1);
		// These values must be Icon instances or the cast throws. When they are absent, the button
		// keeps its default icons.
		final Icon disabledIcon = (Icon) action.getValue("DisabledIcon");
		if (disabledIcon != null) {
			b.setDisabledIcon(disabledIcon);
		}
		final Icon rolloverIcon = (Icon) action.getValue("RolloverIcon");
		if (rolloverIcon != null) {
			b.setRolloverIcon(rolloverIcon);
		}
		// Every button created here reports mouse enter and exit to the shared tooltip listener.
		TooltipMouseListener.getInstance().install(b);
		return b;
	}

	/**
	 * Find the button which has given action.
	 * @param action action
	 * @return button
	 */
    public JComponent findButton(Action action) {
    	// Only buttons and combo boxes are searched, matched by identity of their action. Returns
    	// null when none has it.
    	int count = this.getItemCount();
    	for (int i = 0; i < count; i++) {
    		Component comp = this.getItemAt(i);
    		if (comp instanceof AbstractButton) {
    			if (((AbstractButton) comp).getAction() == action) {
    				return (JComponent) comp;
    			}
    		} else if (comp instanceof JComboBox) {
    			if (((JComboBox) comp).getAction() == action) {
    				return (JComponent) comp;
    			}
    		}
    	}
    	return null;
    }

	/**
	 * Constructs an instance of the AbstractButton subclass appropriate from current
	 * type.
	 * 
	 * @param pos theoretical position in toolbar
	 * @return an AbstractButton
	 */
    @Override
    protected AbstractButton newButton(int pos, Action action) {
        // Retrieve name and icon from the action
        String name = (String) action.getValue(Action.NAME);
        Icon icon = (Icon) action.getValue(Action.SMALL_ICON);

        AbstractButton button = null;
        // Position 2 builds a ToolbarButton2; positions 1, 3 and 4 build an ActionPropertyButton;
        // any other value builds a ToolbarButton.
        switch (pos) {
            case 2:
        	button = new ToolbarButton2(this, name, icon);
                break;
            case 1:
            case 3:
            case 4:
            	button = new ActionPropertyButton(this, name, icon);
                break;
            default:
                button = new ToolbarButton(this, name, icon);
        }

        return configureButton(button, action, icon, name, pos);
    }

    protected AbstractButton configureButton(AbstractButton button, Action action, 
    		Icon icon, String name, int pos)
    {
        if ( button == null )
            return null;

        // Configure button (common part)
        if (icon != null && (pos != 3 && pos != 4)) {
            // Hide the action text when there's an icon, only show the tooltip
            button.putClientProperty( "hideActionText", Boolean.TRUE);
        }
        
        // Position 3 puts text left of the icon and 4 puts it right; all others center it below.
        if (pos == 3) {
			button.setHorizontalTextPosition(SwingConstants.LEFT);
			button.setVerticalTextPosition(SwingConstants.CENTER);
		} else if (pos == 4) {
			button.setHorizontalTextPosition(SwingConstants.RIGHT);
			button.setVerticalTextPosition(SwingConstants.CENTER);
		} else {
			button.setHorizontalTextPosition(SwingConstants.CENTER);
			button.setVerticalTextPosition(SwingConstants.BOTTOM);
		}
        // Enabled state and tooltip are copied from the action at creation.
        button.setEnabled(action.isEnabled());
        button.setToolTipText((String) action.getValue(Action.SHORT_DESCRIPTION));
        // Clicking does not take focus from the component that holds it.
        button.setRequestFocusEnabled( false );

        return button;
    }
   	
   	/**{@inheritDoc} */	
   	public void dispose() {
   	    clearActions(this);
   	}
   	
   	/**
   	 * Clear root referece to action from toolbar.
   	 * 
   	 * @param toolbar ActionToolBar
   	 */
    public static void clearActions(ActionToolBar toolbar) {
    	// remove all actions for disposing document
    	int count = toolbar.getItemCount();
    	// Setting each action to null unhooks the control from its action, so a longer-lived
    	// action no longer references this toolbar's controls.
    	for (int i = 0; i < count; i++) {
    		Component c = toolbar.getItemAt(i);
    		if (c instanceof AbstractButton) {
    			((AbstractButton) c).setAction(null);
    		} else if (c instanceof JComboBox) {
    			((JComboBox) c).setAction(null);
    		} else if (c instanceof TFColorChooser) {
    		    ((TFColorChooser) c).setAction(null);
    		} else if (c instanceof ActionControl) {
    		    ((ActionControl) c).setAction(null);
    		}
    	}
    }

    /** Creates the action property listener of the toolbar for the given button. */
    static PropertyChangeListener createPropertyListener(Toolbar toolbar, AbstractButton button) {
        return toolbar.createButtonListener(button);
    }
}
