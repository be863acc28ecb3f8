/*
 * Copies the active view's selection to the clipboard. A CellRange selection goes through
 * copyCells, which gathers the view, book, sheet and selected areas into a TransferContext and
 * wraps it in a CellTransferable. Any other selection goes through copyShape, which stores the
 * shape in a TransferContext wrapped in a ShapeTransferable. A selection that holds a shape whose
 * model is an AutoFilterModel is not copied at all. Both paths end in
 * ClipboardRegistry.manager.setContents, and createCopyCommand lets a subclass supply a different
 * cell transferable.
 */
package com.tf.cvcalc.view.action;

import com.tf.cvcalc.ctrl.ActionCondition;
import com.tf.cvcalc.ctrl.BookCondition;
import com.tf.cvcalc.ctrl.edit.EditCommandUtil;
import com.tf.cvcalc.doc.AutoFilterModel;
import com.tf.cvcalc.doc.CellBounds;
import com.tf.cvcalc.doc.CellRange;
import com.tf.cvcalc.doc.MessageResources;
import com.tf.cvcalc.doc.RangeUtil;
import com.tf.cvcalc.doc.ShapeHost;
import com.tf.cvcalc.doc.ShapeObject;
import com.tf.cvcalc.doc.Sheet;
import com.tf.cvcalc.view.ActiveFrameRegistry;
import com.tf.cvcalc.view.Alerts;
import com.tf.cvcalc.view.BookView;
import com.tf.cvcalc.view.DocumentView;
import com.tf.cvcalc.view.ShapeLocator;
import com.tf.cvcalc.view.edit.CellTransferable;
import com.tf.cvcalc.view.edit.ClipboardRegistry;
import com.tf.cvcalc.view.edit.ShapeTransferable;
import com.tf.cvcalc.view.edit.TransferContext;
import com.tf.cvcalc.view.ui.ActionBase;
import com.tf.cvcalc.view.ui.InverseStateAction;
import com.tf.drawing.IShapeList;
import com.tf.drawing.DrawingShape;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;

public class CopyAction extends ActionBase implements ClipboardRegistry {
    /**
     * The name of this action.
     */
    public static final String COPY_NAME = "edit/copy";

    public static final CopyAction COPY_ACTION = new CopyAction(new ActionCondition[] { BookCondition.INSTANCE,
            InverseStateAction.instance });

    protected CopyAction(ActionCondition[] conditions) {
        super(COPY_NAME, conditions);
    }

    public void actionPerformed(ActionEvent ev) {
        DocumentView activeFrame = ActiveFrameRegistry.getActiveView();
        if (activeFrame == null) {
            return;
        }

        // Only a CellRange counts as a cell selection; every other selection type, including null,
        // is handled as shapes.
        Object selection = activeFrame.getSelection();
        if (selection instanceof CellRange) {
            copyCells(activeFrame);
        } else {
            // linked objects are not copied
            if (!hasLinkedSelection(activeFrame)) {
                copyShape(activeFrame);
            }
        }
    }

    /**
     * A single DrawingShape is tested directly, and a list counts as linked if any one member is
     * linked. Any other selection type returns false.
     */
    private boolean hasLinkedSelection(DocumentView activeFrame) {
        Object selection = activeFrame.getSelection();
        if (selection instanceof DrawingShape) {
            return isLinkedShape((DrawingShape)selection);
        } else if (selection instanceof IShapeList){
            IShapeList shapeList = (IShapeList)selection;
            for (int index = 0; index < shapeList.size(); index++) {
                if (isLinkedShape(shapeList.get(index))) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean isLinkedShape(DrawingShape shape) {
        // A shape counts as linked only when it is a ShapeObject whose model is an
        // AutoFilterModel. Every other drawing shape returns false.
        if (shape instanceof ShapeObject) {
            Object host = ((ShapeObject)shape).getModel();
            if (host instanceof AutoFilterModel) {
                return true;
            }
        }
        return false;
    }

    /**
     * Copy the selected cells to the clipboard.
     */
    public void copyCells(DocumentView activeFrame) {
        BookView bookView = activeFrame.getBookView();

        Sheet sheet = bookView.getSheet();
        CellRange selRange = sheet.getSelectionRange();
        // When the sheet has an active auto filter, the selection is widened by
        // RangeUtil.expandForFilter before its areas are read, so the copy covers the expanded
        // range.
        if (sheet.getAutoFilter() != null && sheet.getAutoFilter().isActive()) {
            selRange = RangeUtil.expandForFilter(sheet, selRange);
        }

        CellBounds[] areas = selRange.getAreas();

        // The count from countSelections becomes the context's second argument. When it is zero,
        // the clipboard is left unchanged and the ID_MSG_COPY_MULTIPLE_SELECTIONS warning is shown
        // instead.
        int selectionCount = EditCommandUtil.countSelections(sheet, areas);
        TransferContext context = new TransferContext(0, selectionCount);
        context.setProperty(TransferContext.KEY_BOOK_VIEW, bookView);
        context.setProperty(TransferContext.KEY_BOOK, bookView.getBook());
        context.setProperty(TransferContext.KEY_SHEET, sheet);
        context.setProperty(TransferContext.KEY_RANGES, CellBounds.toRangeList(areas));
        if (selectionCount > 0) {
            ClipboardRegistry.manager.setContents(createCopyCommand(context));
        } else {
            Alerts.showMessage("ID_MSG_COPY_MULTIPLE_SELECTIONS", JOptionPane.WARNING_MESSAGE);
        }
    }

    /**
     * Hook for the cell path: it receives the filled context and returns the object placed on the
     * clipboard.
     */
    protected CellTransferable createCopyCommand(TransferContext context) {
        return new CellTransferable(context);
    }

    /**
     * Copy the selected shape to the clipboard.
     */
    public void copyShape(DocumentView activeFrame) {
        BookView bookView = activeFrame.getBookView();
        Sheet sheet = bookView.getSheet();

        TransferContext context = new TransferContext(0);
        context.setProperty(TransferContext.KEY_BOOK_VIEW, bookView);
        context.setProperty(TransferContext.KEY_BOOK, bookView.getBook());
        context.setProperty(TransferContext.KEY_SHEET, sheet);
        // For selection type 2 the shape comes from sheet.getSelectedShape(). Otherwise the view's
        // selection object is stored under KEY_SHAPE as it is.
        if (sheet.getSelectionType() == 2) {
            ShapeObject shape = sheet.getSelectedShape();
            if (shape != null) {
                // set the current bounds in the shape object
                Rectangle bounds = bookView.getShapeLocator().getShapeBounds((ShapeHost) shape.getModel()).getBounds();
                ShapeLocator locator = bookView.getShapeLocator();
                shape.setBounds(locator.toShapeAnchor(null, locator.toDocumentRect(bounds)));
            }
            // If no shape was selected, null is stored under KEY_SHAPE and the copy still goes
            // ahead.
            context.setProperty(TransferContext.KEY_SHAPE, shape);
        } else
            context.setProperty(TransferContext.KEY_SHAPE, activeFrame.getSelection());
        context.setProperty(TransferContext.KEY_SHAPE_ATTACH, "shapeAttach");

        ShapeTransferable copyCommand = new ShapeTransferable(context);
        ClipboardRegistry.manager.setContents(copyCommand);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.tf.cvcalc.view.ui.ActionBase#getIconPath()
     */
    protected String getIconPath() {
        return "com/tf/common/images/common_Copy_18.png"; //$NON-NLS-1$
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.tf.cvcalc.view.ui.ActionBase#getLongDescription()
     */
    protected String getLongDescription() {
        return MessageResources.getString("ID_LONG_DESCRIPTION_COPY"); //$NON-NLS-1$
    }

    protected String getTooltip() {
        return MessageResources.getString("ID_TOOLTIP_COPY"); //$NON-NLS-1$
    }
    
    protected String getMenuString() {
        return MessageResources.getString("ID_MENU_STRING_COPY");
    }

    protected int getMnemonic() {
        return MessageResources.getString("ID_MNEMONIC_MENU_EDIT_COPY").charAt(0);
    }

}
