package com.tf.cvcalc.doc;

/**
 * The back and forward history of the hyperlinks followed in a sheet view. The viewer follows
 * no hyperlinks, so the history is always empty and neither way can be taken.
 */
public class LinkNavigation {

    /**
     * @param forward true for the forward way, false for back
     * @return whether a step that way is possible: never, as the history is empty
     */
    public boolean canNavigate(boolean forward) {
        return false;
    }
}
