package com.tf.cvcalc.view;

import com.tf.cvcalc.doc.BookArguments;
import com.tf.cvcalc.doc.Sheet;
import com.tf.cvcalc.doc.Workbook;

import java.awt.BorderLayout;

import javax.swing.JComponent;

/**
 * The grid of a document view: it shows the active sheet of its book.
 */
public class BookView extends JComponent {

    private final ScrollState scrollState = new ScrollState();

    private final SheetPane sheetPane = new SheetPane(this);

    private final ShapeLocator shapeLocator = new ShapeLocator(this);

    private BookArguments arguments;

    private boolean busy;

    public BookView() {
        setLayout(new BorderLayout());
        setFocusable(true);
        add(sheetPane, BorderLayout.CENTER);
    }

    /** Shows the book of the arguments from its active sheet. */
    public void showBook(BookArguments arguments) {
        this.arguments = arguments;
        scrollState.setPane(sheetPane);
        scrollState.setTopRow(0);
        scrollState.setLeftColumn(0);
        revalidate();
        repaint();
    }

    /** Shows no book. */
    public void clear() {
        arguments = null;
        scrollState.setPane(null);
        repaint();
    }

    /** @return the book shown and what is known of its file, or null */
    public BookArguments getArguments() {
        return arguments;
    }

    public Workbook getBook() {
        return arguments == null ? null : arguments.getBook();
    }

    public ShapeLocator getShapeLocator() {
        return shapeLocator;
    }

    public ScrollState getScrollState() {
        return scrollState;
    }

    /** @return the sheet shown, or null */
    public Sheet getActiveSheet() {
        return arguments == null ? null : arguments.getBook().getActiveSheet();
    }

    /** @return true while a cell is being edited */
    public boolean isEditing() {
        return false;
    }

    /** @return true while a book loads into this view */
    public boolean isBusy() {
        return busy;
    }

    public void setBusy(boolean busy) {
        this.busy = busy;
    }
}
