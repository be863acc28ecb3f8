/*
 * Asks whether to ungroup rows or columns in the outline of the active sheet. On OK it ungroups
 * the current selection, records an undoable edit and notifies the view. The base dialog's hooks
 * drive it: loadResources names the layout and text resources, bindControls finds the label and
 * radios and defaults to columns, and onOk or onCancel closes the dialog and repaints the book
 * view.
 */
package com.tf.cvcalc.view.dlg;

import com.tf.calc.doc.CalcBook;
import com.tf.calc.doc.CalcSheet;
import com.tf.calc.view.CalcBookView;
import com.tf.calc.view.undo.UngroupEdit;
import com.tf.cvcalc.base.AppPropertyChangeEvent;
import com.tf.cvcalc.doc.CellRange;
import com.tf.cvcalc.view.ActiveFrameRegistry;
import com.tf.cvcalc.view.DocumentView;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JRadioButton;

/**
 * UnGroupDialog, a class implements undo unGroup operation
 *
 */
public class UnGroupDialog extends BaseOkCancelDlg {

    private DocumentView calcView;

    private JLabel unGroupLabel;
    private JRadioButton colRadio;
    private JRadioButton rowRadio;


    public UnGroupDialog(DocumentView view, boolean modal) {
        super(view, modal);
    
        this.calcView = view;
    }


    @Override
    protected void loadResources() {
        // The layout comes from the UnGroup.ui resource and the strings from the CVDlgResource
        // bundle, both loaded with this class's loader.
        loadDialogResource("com/tf/cvcalc/view/resources/UnGroup.ui", "com.tf.cvcalc.doc.resources.CVDlgResource", this.getClass().getClassLoader());
    }


    @Override
    protected void bindControls() {
        unGroupLabel = (JLabel) findComponent("IDC_UNGROUP");
        colRadio = (JRadioButton) findComponent("IDC_COL");
        rowRadio = (JRadioButton) findComponent("IDC_ROW");
        
        ButtonGroup bg = new ButtonGroup(); //radio button
        bg.add(this.colRadio);
        bg.add(this.rowRadio);
        // Columns is the default, so pressing OK straight away ungroups columns.
        this.colRadio.setSelected(true); //default selection
    }


    @Override
    protected void initData() {
    }


    /**
     * The book, sheet and selection come from ActiveFrameRegistry's active view, while the final
     * repaint uses the view given to the constructor. The selection is cloned so that ungroup
     * works on its own copy. Both branches do the same work with isCol true or false. Only a
     * non-empty result, with getCount above 0, posts an UngroupEdit holding a further clone,
     * relays out the view and fires outlineChanged, so ungrouping nothing leaves no undo entry.
     */
    @Override
    protected void onOk() {
        //get calc ui references
        DocumentView docView = ActiveFrameRegistry
                .getActiveView();
        //calc book view
        CalcBookView cbView = (CalcBookView) docView.getBookView();
        CalcBook book = (CalcBook) cbView.getBook();
        //calc sheet
        CalcSheet sheet = (CalcSheet) book.getActiveSheet();

        //get data from radio buttons
        boolean isCol = colRadio.isSelected();

        if (isCol) {
            //get selection range
            CellRange range = (CellRange) book.getSelection().clone();
            //unGroup the row(col)
            CellRange newRange = sheet.ungroup(range, isCol);
            if (newRange.getCount() > 0) {
                //call undo manager
                UngroupEdit undoableEdit = new UngroupEdit(
                        book, (CellRange) newRange.clone(), isCol);
                cbView.getUndoSupport().postEdit(undoableEdit);
                cbView.doLayout();
                docView.propertyChange(new AppPropertyChangeEvent(this,
                        "outlineChanged", null, new Boolean(true)));
            }
        } else {
            //get selection range
            CellRange range = (CellRange) book.getSelection().clone();
            //unGroup the row(col)
            CellRange newRange = sheet.ungroup(range, isCol);
            if (newRange.getCount() > 0) {
                //call undo manager
                UngroupEdit undoableEdit = new UngroupEdit(
                        book, (CellRange) newRange.clone(), isCol);
                cbView.getUndoSupport().postEdit(undoableEdit);
                cbView.doLayout();
                docView.propertyChange(new AppPropertyChangeEvent(this,
                        "outlineChanged", null, new Boolean(true)));
            }
        }

        //close dialog
        setVisible(false);
        dispose();

        calcView.getBookView().repaint();
    }


    @Override
    protected void onCancel() {
        //close dialog
        setVisible(false);
        dispose();
        // Cancel changes nothing in the sheet but still repaints the book view, the same as OK.
        calcView.getBookView().repaint();
    }

}
