package com.tf.cvcalc.view.action;

import com.tf.calc.doc.CalcResources;
import com.tf.cvcalc.ctrl.ActionCondition;
import com.tf.cvcalc.doc.MessageResources;
import com.tf.cvcalc.view.ui.ActionBase;

import java.awt.event.ActionEvent;

public class WindowMenuAction2 extends ActionBase {

    public static final String WINDOW_NAME = "window";

    /**
     * Unlike the other actions, this one is built with null conditions rather than
     * InverseStateAction.
     */
    public static final WindowMenuAction2 INSTANCE = new WindowMenuAction2(null);
	
	/**
	 * The constructor is private, so INSTANCE is the only instance.
	 */
	private WindowMenuAction2(ActionCondition[] i_conditions) {
		super(WINDOW_NAME, i_conditions);
	}
	
	protected String getIconPath()
    {
        return null;
    }

    /* (non-Javadoc)
     * @see com.tf.cvcalc.view.ui.ActionBase#getDescription()
     */
    @Override
    protected String getDescription()
    {
        return CalcResources.getString("ID_DESC_WINDOW"); //$NON-NLS-1$
    }
    
    protected String getAcceleratorKey()
    {
        return null;
    }
    
    /**
     * Returns the display string of this action.
     * 
     * @return display text
     */
    @Override
    protected String getMenuText()
    {
        return MessageResources.getString("ID_MENU_STRING_WINDOW");
    }
    
    /**
     * Returns the mnemonic key of this action.
     * 
     * @return mnemonic key
     */
    @Override
    protected int getMnemonic()
    {
        // The mnemonic is the first character of the resource string. An empty string makes charAt
        // throw StringIndexOutOfBoundsException.
        return MessageResources.getString("ID_MNEMONIC_MENU_WINDOW").charAt(0);
    }

	public void actionPerformed(ActionEvent i_e) {
		// Menu container only; nothing to perform.
	}
}
