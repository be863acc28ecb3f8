package com.tf.cvcalc.view.ui;

import javax.swing.JScrollBar;

/** 
 * A typed <code>JScrollBar</code>. This uses a ScrollRangeModel and has one of the KIND_ codes.
 */

public class TypedScrollBar extends JScrollBar {
    /** The kind of ScrollBar. */
    public static final byte KIND_ZERO = 0;
    /** The kind of ScrollBar. */
    public static final byte KIND_ONE = 1;
    /** The kind of ScrollBar. */
    public static final byte KIND_TWO = 2;
    /** The kind of ScrollBar. */
    public static final byte KIND_THREE = 3;

    /** The kind code. */
    private byte kind = -1;
    
    /**
     * Creates a new <code>TypedScrollBar</code> with the specified orientation.
     * 
     * @param orientation
     *            <code>JScrollBar.HORIZONTAL</code> or
     *            <code>JScrollBar.VERTICAL</code>
     * @param value
     *            The initial value of the scrollbar.
     * @param extent
     *            The length of the bar.
     * @param min
     *            The minimum value of the scrollbar.
     * @param max
     *            The maximum value of the scrollbar.
     * @param kind
     *            The scrollbar's kind.
     */
    public TypedScrollBar(int orientation, int value, int extent, int min, int max, byte kind){
        super(orientation, value, extent, min, max);
        
        // The kind is assigned in every constructor, so the initial -1 is never returned.
        this.kind = kind;
        // Replaces the default model created by the superclass constructor.
        ScrollRangeModel model = new ScrollRangeModel(this);
        if(orientation == JScrollBar.HORIZONTAL) {
            // Horizontal bars are limited to 255 and vertical ones to 65535.
            model.setLimit(255);
        } else {
            model.setLimit(65535);
        }
        // The new model starts from the range given to this constructor.
        model.setRangeProperties(value, extent, min, max, false);
        setModel(model);
    }

    /**
     * Gets the scrollbar kind.
     * 
     * @return the scrollbar kind.
     */
    public int getKind() {
        return kind;
    }
}
