package com.tf.cvcalc.view.action;

import com.tf.cvcalc.doc.BookArguments;

/**
 * Posted through invokeLater so that showBook runs on the Swing event thread.
 */
class ShowBookTask implements Runnable {
    
    private final BookArguments book;
    private final FilterLoadCallback owner;

    ShowBookTask(FilterLoadCallback owner, BookArguments book){
        this.owner = owner;
        this.book = book;
    }
    
    public void run() {
        FilterLoadCallback.getView(owner).showBook(book);
    }
}
