/*
 * Toggles frozen panes on the active view's book view. It reads whether the current sheet already
 * has frozen panes and sets the opposite. The shared INSTANCE lists four conditions. The menu text
 * reuses the tooltip resource, while the other texts and the mnemonic are read from
 * MessageResources.
 */
package com.tf.cvcalc.view.action;

import com.tf.cvcalc.ctrl.ActionCondition;
import com.tf.cvcalc.ctrl.BookCondition;
import com.tf.cvcalc.doc.MessageResources;
import com.tf.cvcalc.view.ActiveFrameRegistry;
import com.tf.cvcalc.view.BookView;
import com.tf.cvcalc.view.DocumentView;
import com.tf.cvcalc.view.ui.ActionBase;
import com.tf.cvcalc.view.ui.ChartStateCheck;
import com.tf.cvcalc.view.ui.ChartVisibleCheck;
import com.tf.cvcalc.view.ui.InverseStateAction;

import java.awt.event.ActionEvent;

/**
 * Freezes or unfreezes panes
 */
public class FreezePanesAction extends ActionBase {
    public static final String ID = "window/freeze panes";
    
    public static final FreezePanesAction INSTANCE = 
        new FreezePanesAction(new ActionCondition[] {
                BookCondition.INSTANCE, InverseStateAction.instance, 
                ChartVisibleCheck.INSTANCE, ChartStateCheck.INSTANCE });

    private FreezePanesAction(ActionCondition[] conditions) {
        super(ID, conditions);
    }
    
    public void actionPerformed(ActionEvent e) {
        DocumentView activeView = ActiveFrameRegistry.getActiveView();
        
        if (activeView != null) {
            BookView bkView = activeView.getBookView();
            // The new state comes from the sheet and is not stored here. A sheet with frozen panes
            // gets setFreezePanes(false), and one without gets setFreezePanes(true).
            bkView.setFreezePanes(!bkView.getSheet().hasFrozenPanes());
        }
    }

    protected String getLongDescription() {
        return MessageResources.getString("ID_LONG_DESCRIPTION_FREEZE_PANES");
    }

    protected String getIconPath() {
         return "com/tf/cvcalc/view/images/calc_FreezePanes_18.gif";
    }

    protected String getTooltip() {
        return MessageResources.getString("ID_TOOLTIP_FREEZEPANES");
    }

    /**
     * Unlike the other text getters this one is public, and it returns the same resource string as
     * getTooltip.
     */
    public String getMenuText() {
        return getTooltip();
    }
    
    protected int getMnemonic() {
        return MessageResources.getString("ID_MNEMONIC_MENU_WINDOW_FREEZE").charAt(0);
    }
}
