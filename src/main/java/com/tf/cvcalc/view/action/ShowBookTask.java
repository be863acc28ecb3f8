/*
 * A Runnable queued by FilterLoadCallback that shows the prepared book arguments in that
 * callback's view.
 */
package com.tf.cvcalc.view.action;

import com.tf.cvcalc.doc.BookArguments;

class ShowBookTask implements Runnable {
    
    private final BookArguments args;
    private final FilterLoadCallback owner;

    ShowBookTask(FilterLoadCallback owner, BookArguments args){
        this.owner = owner;
        this.args = args;
    }
    
    public void run() {
        FilterLoadCallback.getView(owner).showBook(args);
    }
}
