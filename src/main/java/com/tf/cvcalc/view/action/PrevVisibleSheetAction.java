/*
 * Makes the sheet before the active one, skipping hidden sheets, the shown and active sheet of the
 * active view's book. The workbook supplies the index. The view selects that sheet first, and then
 * the book's active index is set to match.
 */
package com.tf.cvcalc.view.action;

import com.tf.cvcalc.ctrl.ActionCondition;
import com.tf.cvcalc.ctrl.BookCondition;
import com.tf.cvcalc.doc.Workbook;
import com.tf.cvcalc.view.ActiveFrameRegistry;
import com.tf.cvcalc.view.DocumentView;
import com.tf.cvcalc.view.ui.ActionBase;
import com.tf.cvcalc.view.ui.InverseStateAction;

import java.awt.event.ActionEvent;

public class PrevVisibleSheetAction extends ActionBase {

    public static final String PREV_VISIBLE_SHEET_NAME = "prevVisibleSheet";

    /**
     * The only instance.
     */
    public static final PrevVisibleSheetAction PREV_VISIBLE_SHEET_ACTION = new PrevVisibleSheetAction(
            new ActionCondition[] { BookCondition.INSTANCE, InverseStateAction.instance });

    public PrevVisibleSheetAction(ActionCondition[] conditions) {
        super(PREV_VISIBLE_SHEET_NAME, conditions);
    }

    @Override
    protected String getIconPath() {
        return null;
    }

    @Override
    protected String getLongDescription() {
        return null;
    }

    @Override
    protected String getTooltip() {
        return null;
    }

    /* (non-Javadoc)
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed(ActionEvent ev) {
        DocumentView activeFrame = ActiveFrameRegistry.getActiveView();
        if (activeFrame == null) {
            return;
        }
        Workbook book = activeFrame.getBook();
        int index = book.getPrevVisibleSheetIndex();        
        // A result of -1 means there is no earlier visible sheet, so nothing changes. Otherwise
        // the view and the book are both moved to the same index.
        if (index != -1) {
            activeFrame.getBookView().selectSheet(index);
            book.setActiveSheetIndex(index);
        }        
    }

}
