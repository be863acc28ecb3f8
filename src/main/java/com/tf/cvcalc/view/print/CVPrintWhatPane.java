package com.tf.cvcalc.view.print;

import com.tf.cvcalc.doc.CellRange;
import com.tf.cvcalc.doc.Sheet;
import com.tf.cvcalc.view.DocumentView;

import java.awt.GridLayout;
import java.util.HashMap;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * The part of the print dialog that chooses what prints: the whole book, the active sheet or
 * the selection.
 */
public class CVPrintWhatPane extends JPanel {

    /** The whole book. */
    final AbstractButton bookOption = new JRadioButton(CVPrintPrinterPane.text("IDS_DLG_PRINT_WHAT_BOOK"));

    /** The active sheet. */
    final AbstractButton sheetOption = new JRadioButton(CVPrintPrinterPane.text("IDS_DLG_PRINT_WHAT_SHEET"));

    /** The selection. */
    final AbstractButton selectionOption = new JRadioButton(CVPrintPrinterPane.text("IDS_DLG_PRINT_WHAT_SELECTION"));

    private PrintDialog dialog;

    public CVPrintWhatPane() {
        super(new GridLayout(3, 1));
        setBorder(BorderFactory.createTitledBorder(CVPrintPrinterPane.text("IDS_DLG_PRINT_WHAT")));
        ButtonGroup group = new ButtonGroup();
        for (AbstractButton option : new AbstractButton[] {bookOption, sheetOption, selectionOption}) {
            group.add(option);
            add(option);
        }
        sheetOption.setSelected(true);
    }

    void setDialog(PrintDialog dialog) {
        this.dialog = dialog;
    }

    /** The selection can print while it holds more than one cell; otherwise the active sheet is chosen. */
    void refresh() {
        DocumentView view = dialog == null ? null : dialog.getParentFrame();
        Sheet sheet = view == null || view.getBookView() == null ? null : view.getBookView().getSheet();
        CellRange selection = sheet == null ? null : sheet.getSelectionRange();
        boolean several = selection != null && selection.isMultiCellSelection(sheet);
        selectionOption.setEnabled(several);
        if (!several && selectionOption.isSelected()) {
            sheetOption.setSelected(true);
        }
    }

    /** Puts the choice under "what": 1 the book, 2 the active sheet, 3 the selection. */
    void fillSettings(HashMap settings) {
        settings.put("what", Integer.valueOf(bookOption.isSelected() ? 1 : selectionOption.isSelected() ? 3 : 2));
    }
}
