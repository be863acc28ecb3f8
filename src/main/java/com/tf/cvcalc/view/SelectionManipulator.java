package com.tf.cvcalc.view;

/**
 * What the keys and commands do to the selection and the cells of a book view.
 */
public interface SelectionManipulator {

    /** Empties the selected cells. */
    void clearContents();

    /** Copies the entry of the cell above into the active cell. */
    void copyCells();

    /** Deletes the selected cells; the cells below (or right of whole columns) move up (or left). */
    void deleteCells();

    /** Inserts empty cells where the selection is; the cells there move down (or right). */
    void insertCells();

    /** Copies the first row of each selected area into its other rows. */
    void fillDown();

    /** Shows formulas in place of their results, or results again. */
    void toggleFormula();

    void selectAll();

    /** Makes the active cell the whole selection. */
    void collapseSelection();

    /** Moves the selected areas one row down. */
    void moveSelection();

    /** Selects the whole columns of the selection. */
    void selectColumn(SheetPane pane);

    /** Selects the whole rows of the selection. */
    void selectRow(SheetPane pane);

    /** Makes the first cell of the active area the active cell. */
    void startSelection();

    /** Makes the last cell of the active area the active cell. */
    void endSelection();

    /** Moves the active cell to the opposite corner of the active area. */
    void swapSelection();

    /** Drops all areas but the active one. */
    void clearSelection();

    /** Repaints the selection. */
    void refreshSelection();

    /** Opens the in-cell editor on the active cell. */
    void editSelection();

    /** Puts the active cell's entry into every selected cell. */
    void fillSelection();

    /** Groups the selected rows, or columns when whole columns are selected. */
    void groupSelection();

    /** Hides the selected rows, or columns when whole columns are selected. */
    void hideSelection();

    /** Locks the selected cells, or unlocks them when the active cell is locked. */
    void lockSelection();

    void moveLeft();

    void moveDown();

    void moveUp();

    /** Moves the active cell back within the selection: up, then to the bottom of the column to the left. */
    void moveBackward();

    void pageDown(SheetPane pane);

    void pageUp(SheetPane pane);

    /** Moves the active cell forward within the selection: right, then down to the start of the next row. */
    void stepForward();

    /** Moves the active cell back within the selection: left, then to the end of the row above. */
    void stepBackward();

    /** Moves the active cell one to the right. */
    void moveRight();

    /** Moves the active cell down within the selection, then to the next column. */
    void moveWithinSelection();

    /** Ends editing, keeping the text, and moves the active cell down. */
    void commitEdit();
}
