package com.tf.common.control.print;

import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Printable;

/**
 * The pages of a book printed several times: collated, each copy whole before the next, or
 * each page as many times as there are copies.
 */
public class PrintCopies implements Pageable {

    private final Book book;

    private final int copies;

    private final boolean collate;

    public PrintCopies(Book book, int copies, boolean collate) {
        this.book = book;
        this.copies = Math.max(1, copies);
        this.collate = collate;
    }

    public int getNumberOfPages() {
        return book.getNumberOfPages() * copies;
    }

    /** @return the index in the book of the page printed at that index */
    private int pageOf(int index) {
        return collate ? index % book.getNumberOfPages() : index / copies;
    }

    public PageFormat getPageFormat(int pageIndex) {
        return book.getPageFormat(pageOf(pageIndex));
    }

    public Printable getPrintable(int pageIndex) {
        return book.getPrintable(pageOf(pageIndex));
    }
}
