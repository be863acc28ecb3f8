/*
 * Carries the book view, sheet, ranges and options needed to paste cells, all read from the
 * TransferContext on each call rather than copied.
 */
package com.tf.cvcalc.view.edit;

import com.tf.cvcalc.doc.CellBounds;
import com.tf.cvcalc.doc.Sheet;
import com.tf.cvcalc.view.BookView;

import java.awt.datatransfer.DataFlavor;

/**
 * 이 클래스는 복사 및 붙이기 수행에 필요한 Range, Sheet등의 정보를 담고 있다.
 */
public class RangeData extends ClipboardData {

    public RangeData(TransferContext params) {
        super(params);
    }

    public DataFlavor getFlavor() {
        return CellTransferable.FLAVOR;
    }

    /**
     * Returns itself, so a paste inside the same JVM receives this live object under
     * CellTransferable.FLAVOR.
     */
    public Object getData() {
        return this;
    }

    public BookView getBookView() {
        return (BookView) params.getProperty(TransferContext.KEY_BOOK_VIEW);
    }

    public Sheet getSheet() {
        return (Sheet) params.getProperty(TransferContext.KEY_SHEET);
    }

    public CellBounds[] getRanges() {
        return (CellBounds[]) params.getProperty(TransferContext.KEY_RANGES);
    }

    public int getOptions() {
        return params.getOptions();
    }

    /**
     * Nothing to prepare, since every getter reads the context directly.
     */
    protected void initialize() {
    }
}
