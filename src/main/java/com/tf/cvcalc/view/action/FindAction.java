/*
 * Opens the find and replace dialog over the active document view. The shared INSTANCE carries
 * BookCondition and InverseStateAction as conditions, yet overrides isAlwaysEnabled to return
 * true. Its icon is a fixed classpath path, and its description and tooltip come from
 * MessageResources.
 */
package com.tf.cvcalc.view.action;

import com.tf.cvcalc.ctrl.ActionCondition;
import com.tf.cvcalc.ctrl.BookCondition;
import com.tf.cvcalc.doc.MessageResources;
import com.tf.cvcalc.view.ActiveFrameRegistry;
import com.tf.cvcalc.view.DocumentView;
import com.tf.cvcalc.view.dlg.FindReplaceDialog;
import com.tf.cvcalc.view.ui.ActionBase;
import com.tf.cvcalc.view.ui.InverseStateAction;

import java.awt.Component;
import java.awt.event.ActionEvent;

/**
 * Brings up the Find Dialog
 *
 */
public class FindAction extends ActionBase {
    public static final String ID = "FindAction";
    public static final FindAction INSTANCE = new FindAction(new ActionCondition[] { BookCondition.INSTANCE, InverseStateAction.instance});
    
    private FindAction(ActionCondition[] conditions) {
        super(ID, conditions);
    }
    
    public void actionPerformed(ActionEvent e) {
        DocumentView view = ActiveFrameRegistry.getActiveView();
        
        // No dialog is created when no view is active.
        if (view == null)
            return;
        
        // A fresh dialog is built on every call. pack sizes it before setLocationRelativeTo
        // centres it over the view, and setVisible comes last so it appears at that size and
        // position.
        FindReplaceDialog dlg = new FindReplaceDialog(view, true);
        
        dlg.pack();
        dlg.setLocationRelativeTo((Component) view);
        dlg.setVisible(true);
    }

    public boolean isAlwaysEnabled() {
        return true;
    }
    
    protected String getLongDescription() {
        return MessageResources.getString("ID_LONG_DESCRIPTION_FIND");
    }
    
    protected String getIconPath() {
        return "com/tf/common/images/common_Find_18.png";
    }
    
    protected String getTooltip() {
        return MessageResources.getString("ID_TOOLTIP_FIND");
    }
}
