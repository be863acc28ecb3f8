package com.tf.cvcalc.view;

/**
 * The part of a sheet that the grid of a book view lays out.
 */
public class Viewport {

    private final BookView view;

    Viewport(BookView view) {
        this.view = view;
    }

    /**
     * @param state 0 to lay the grid out again from the sheet, with its page breaks, as after
     *        a change of its page setup; the viewer knows no other state
     */
    public void setState(int state) {
        if (state == 0) {
            view.getViewOptions().clearPageBreaks();
            view.revalidate();
            view.repaint();
        }
    }
}
