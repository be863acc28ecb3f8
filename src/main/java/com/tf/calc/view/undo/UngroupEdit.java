package com.tf.calc.view.undo;

import com.tf.calc.doc.CalcBook;
import com.tf.calc.doc.CalcSheet;
import com.tf.cvcalc.doc.CellRange;
import com.tf.cvcalc.view.AppSettings;
import com.tf.cvcalc.view.DocumentView;

import javax.swing.undo.AbstractUndoableEdit;

/**
 * The undoable ungrouping of rows or columns: undo groups them again, redo ungroups them again.
 */
public class UngroupEdit extends AbstractUndoableEdit {

    private final CalcBook book;

    private final CellRange range;

    private final boolean isCol;

    /**
     * @param book the book of the sheet
     * @param range the whole rows or columns that were ungrouped, on the sheet of its index
     * @param isCol true for columns, false for rows
     */
    public UngroupEdit(CalcBook book, CellRange range, boolean isCol) {
        this.book = book;
        this.range = range;
        this.isCol = isCol;
    }

    public void undo() {
        super.undo();
        getSheet().group(range, isCol);
        repaintViews();
    }

    public void redo() {
        super.redo();
        getSheet().ungroup(range, isCol);
        repaintViews();
    }

    private CalcSheet getSheet() {
        return (CalcSheet) book.getSheet(range.getSheetIndex());
    }

    /** Lays out and repaints the book views that show the book, with their outline bars. */
    private void repaintViews() {
        AppSettings settings = AppSettings.getInstance();
        for (int i = 0; i < settings.getFrameCount(); i++) {
            DocumentView view = settings.getFrame(i);
            if (view.getBook() == book) {
                view.getBookView().revalidate();
                view.getBookView().repaint();
            }
        }
    }
}
