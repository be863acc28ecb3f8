/*
 * Switches the active view into print preview by calling setPreviewMode(true, null). Before that
 * it sets PrintJobManager.verbose to true, and that value stays until PrintAction.actionPerformed
 * sets it again. If the view is in preview mode afterwards, the rollover state of the button that
 * fired the action is cleared so the button does not stay highlighted. The action's enablement is
 * tied to the listed conditions, among them BookCondition, BookFocusCheck and PrintCondition.
 */
package com.tf.cvcalc.view.action;

import com.tf.cvcalc.ctrl.ActionCondition;
import com.tf.cvcalc.ctrl.BookCondition;
import com.tf.cvcalc.ctrl.PrintCondition;
import com.tf.cvcalc.doc.MessageResources;
import com.tf.cvcalc.view.ActiveFrameRegistry;
import com.tf.cvcalc.view.DocumentView;
import com.tf.cvcalc.view.print.PrintJobManager;
import com.tf.cvcalc.view.ui.ActionBase;
import com.tf.cvcalc.view.ui.BookFocusCheck;
import com.tf.cvcalc.view.ui.ChartVisibleCheck;
import com.tf.cvcalc.view.ui.InverseStateAction;
import com.tf.cvcalc.view.ui.TimerStateAction;

import java.awt.event.ActionEvent;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;

public class PrintPreviewAction extends ActionBase {

    public static final String PRINT_PREVIEW_NAME = "file/print preview";

    /**
     * The one and only instance.
     */
    public static final PrintPreviewAction PRINT_PREVIEW_ACTION = new PrintPreviewAction(new ActionCondition[] {
            BookCondition.INSTANCE, InverseStateAction.instance, TimerStateAction.instance, BookFocusCheck.INSTANCE,
            TimerStateAction.instance, ChartVisibleCheck.INSTANCE, PrintCondition.INSTANCE });

    protected PrintPreviewAction(ActionCondition[] conditions) {
        super(PRINT_PREVIEW_NAME, conditions);
    }

    /**
     * Switches the active frame into print preview mode.
     * 
     * @param ae
     *            the ActionEvent.
     */
    public void actionPerformed(ActionEvent ae) {
        DocumentView activeFrame = ActiveFrameRegistry.getActiveView();
        if (activeFrame == null) {
            return;
        }
        if (activeFrame != null) {
            // Set before entering preview, so printing paths reached while in preview read verbose
            // as true.
            PrintJobManager.verbose = true;
            activeFrame.setPreviewMode(true, null);
            
            // clear the rollover state of the button that triggered the preview
      		if (activeFrame.isPreviewMode() == true) {
      			// getSource is called on the event here, so this path needs a non-null event.
      			Object source = ae.getSource();
      			// Only buttons have their rollover cleared; any other event source is left as it
      			// is.
      			if (source instanceof AbstractButton) {
      				AbstractButton button = (AbstractButton) source;
      				ButtonModel model = button.getModel();				
      				model.setRollover(false);
      			}
      		}
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.tf.cvcalc.view.ui.ActionBase#getIconPath()
     */
    protected String getIconPath() {
        return "com/tf/common/images/common_PrintPreview_18.png"; //$NON-NLS-1$
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.tf.cvcalc.view.ui.ActionBase#getLongDescription()
     */
    protected String getLongDescription() {
        return MessageResources.getString("ID_LONG_DESCRIPTION_PRINT_PREVIEW"); //$NON-NLS-1$
    }

    protected String getTooltip() {
        return MessageResources.getString("ID_TOOLTIP_PRINTPREVIEW"); //$NON-NLS-1$
    }

    protected int getMnemonic() {
        return MessageResources.getString("ID_MNEMONIC_MENU_FILE_PRINTPREVIEW").charAt(0); //$NON-NLS-1$
    }

}
