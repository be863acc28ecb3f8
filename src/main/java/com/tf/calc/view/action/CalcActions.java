package com.tf.calc.view.action;

import com.tf.cvcalc.ctrl.ActionCondition;
import com.tf.cvcalc.ctrl.BookCondition;
import com.tf.cvcalc.doc.MessageResources;
import com.tf.cvcalc.doc.Sheet;
import com.tf.cvcalc.view.ActiveFrameRegistry;
import com.tf.cvcalc.view.BookView;
import com.tf.cvcalc.view.DocumentView;
import com.tf.cvcalc.view.dlg.PageBreakSettingsDialog;
import com.tf.cvcalc.view.ui.ActionBase;
import com.tf.cvcalc.view.ui.InverseStateAction;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.Action;

/**
 * The actions of the manual page breaks of the active view's sheet.
 */
public class CalcActions {

    /**
     * Puts a manual page break at the active cell: below its row or above it, right of its
     * column or left of it, as the sheet's page-break settings say.
     */
    public static final Action createAction = new CreateBreakAction();

    /** Opens the page-break settings of the active view's sheet. */
    public static final Action settingAction = new SettingAction();

    private CalcActions() {
    }

    private static final class CreateBreakAction extends ActionBase {

        CreateBreakAction() {
            super("file/insert page break", new ActionCondition[] {BookCondition.INSTANCE, InverseStateAction.instance});
        }

        protected String getIconPath() {
            return null;
        }

        public void actionPerformed(ActionEvent e) {
            DocumentView view = ActiveFrameRegistry.getActiveView();
            BookView bookView = view == null ? null : view.getBookView();
            Sheet sheet = bookView == null ? null : bookView.getSheet();
            if (sheet == null) {
                return;
            }
            int row = sheet.isRowBelow() ? sheet.getActiveRow() : sheet.getActiveRow() - 1;
            int col = sheet.isColToRight() ? sheet.getActiveCol() : sheet.getActiveCol() - 1;
            if (row >= 0 && row < Sheet.MAX_ROWS - 1) {
                sheet.createRow(row).getFormat().setBreak(true);
            }
            if (col >= 0 && col < Sheet.MAX_COLUMNS - 1) {
                sheet.getColumns().setBreak(col, true);
            }
            sheet.getPageSettings().setDirty(true);
            bookView.getViewOptions().setPrintPreview(true);
        }
    }

    private static final class SettingAction extends ActionBase {

        SettingAction() {
            super("file/page break settings", new ActionCondition[] {BookCondition.INSTANCE, InverseStateAction.instance});
        }

        protected String getIconPath() {
            return null;
        }

        protected String getMenuString() {
            return MessageResources.getString("ID_MENU_STRING_PAGE_BREAK_SETTINGS");
        }

        protected String getTooltip() {
            return MessageResources.getString("ID_TOOLTIP_PAGE_BREAK_SETTINGS");
        }

        protected String getLongDescription() {
            return MessageResources.getString("ID_LONG_DESCRIPTION_PAGE_BREAK_SETTINGS");
        }

        protected int getMnemonic() {
            return MessageResources.getString("ID_MNEMONIC_MENU_FILE_PAGE_BREAK_SETTINGS").charAt(0);
        }

        public void actionPerformed(ActionEvent e) {
            DocumentView view = ActiveFrameRegistry.getActiveView();
            if (view == null || view.getBook() == null) {
                return;
            }
            PageBreakSettingsDialog dialog = new PageBreakSettingsDialog(view, true);
            dialog.pack();
            dialog.setLocationRelativeTo((Component) view);
            dialog.setVisible(true);
        }
    }
}
