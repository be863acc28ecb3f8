/*
 * Closes every document frame of the active view's application in two passes. The first pass asks
 * CloseAction.canClose about each frame and stops at the first refusal; only if all frames agree
 * does the second pass dispose them, so one refusal leaves every frame open. The shared INSTANCE
 * has two conditions, and its texts and mnemonic come from MessageResources.
 */
package com.tf.cvcalc.view.action;

import com.tf.cvcalc.ctrl.ActionCondition;
import com.tf.cvcalc.doc.MessageResources;
import com.tf.cvcalc.view.ActiveFrameRegistry;
import com.tf.cvcalc.view.AppSettings;
import com.tf.cvcalc.view.DocumentView;
import com.tf.cvcalc.view.ui.ActionBase;
import com.tf.cvcalc.view.ui.BookFocusCheck;
import com.tf.cvcalc.view.ui.InverseStateAction;

import java.awt.event.ActionEvent;

/**
 * Exit Application Action.
 */
public class ExitAction extends ActionBase {
    public static final String ID = "file/exit";
    
    public static final ExitAction INSTANCE = 
        new ExitAction(new ActionCondition[] {
                InverseStateAction.instance, BookFocusCheck.INSTANCE });
    
    private ExitAction(ActionCondition[] conditions) {
        super(ID, conditions);
    }
    
    public void actionPerformed(ActionEvent e) {
        // find active frame and close
        DocumentView activeView = ActiveFrameRegistry.getActiveView();
        
        // With no active view there is no application to reach, so no frame is closed.
        if (activeView != null) {
            AppSettings application = activeView.getApplication();
            int numFrames = application.getFrameCount(); // number of frames
            
            // do we close all frames?
            for (int i = 0; i<numFrames; i++) {
                DocumentView frame = application.getFrame(i);
                
                if (!CloseAction.canClose(frame))
                    return;
            }
            
            // now lets do the actual closing
            for (int i = 0; i<numFrames; i++) {
                // Index 0 is read on each of the numFrames passes, rather than index i. numFrames
                // is the count taken before any closing began.
                DocumentView frame = application.getFrame(0);
                
                CloseAction.disposeFrame(frame);
            }
        }
    }
    
    protected String getLongDescription() {
        return MessageResources.getString("ID_LONG_DESCRIPTION_EXIT");
    }
    
    protected String getIconPath() { return null; }
    
    protected String getTooltip() {
        return MessageResources.getString("ID_TOOLTIP_EXIT");
    }
    
    protected String getMenuText() {
        return  MessageResources.getString("ID_MENU_STRING_EXIT");
    }
    
    protected int getMnemonic() {
        // Only the first character of the resource string is used, so that string must not be
        // empty.
        return MessageResources.getString("ID_MNEMONIC_MENU_FILE_EXIT").charAt(0);
    }
}
