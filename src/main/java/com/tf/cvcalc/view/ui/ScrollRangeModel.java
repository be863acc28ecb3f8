package com.tf.cvcalc.view.ui;

import javax.swing.DefaultBoundedRangeModel;

/**
 * Range model of a TypedScrollBar that can clamp its value to a scroll limit.
 */
public class ScrollRangeModel extends DefaultBoundedRangeModel {

    /** Current scroll limit, -1 initially. */
    private int limit;
    
    /** Whether setValue clamps the value to the limit */
    private boolean clamping;
    
    /**
     * Binded scroll bar.
     */
    private final TypedScrollBar owner;
    
    /**
     * Constructor.
     */
    public ScrollRangeModel(TypedScrollBar owner) {
        super();
        this.owner = owner;
        
        // begin clamping value to range
        limit = -1;
        clamping = true;
    }
    
    /**
     * Convenience setter for the limit.
     * 
     * @param limit maximum scroll value
     */
    public void setLimit(int limit) {
        this.limit = limit;
    }
    
    /**
     * Stop or continue clamping the value.
     * 
     * @param clamping clamping
     */
    public void setClamping(boolean clamping) {
        this.clamping = clamping;
    }

    /**
     * Sets the value, clamped between the minimum and the limit when clamping is on.
     * @param value value candidate
     */
    @Override
    public void setValue(int value) {
        // With clamping off, the base model keeps the value between minimum and maximum minus
        // extent.
        if (clamping) {
            // clamp value of range to scroll limit, when one is set
            value = Math.min(Math.max(value, getMinimum()), limit < 0 ? Integer.MAX_VALUE : limit);
            // Grows the maximum so value plus extent fits, capped at the limit when one is set.
            // Example: value 90, extent 20, maximum 100 and limit 105 give maximum 105, and the
            // base model cuts the extent to 15.
            int newMaximum = value + getExtent();
            int maximum = getMaximum();
            if (newMaximum > maximum) {
                if (limit < 0) {
                    // value actually exceeds maximum (correct for maximum)
                    maximum = newMaximum;
                } else {
                    // grow the maximum, but not beyond the limit
                    maximum = Math.min(limit, newMaximum);
                }
            }
            // Extent, minimum and adjusting flag are kept, and all changes fire as one event.
            setRangeProperties(value, getExtent(), getMinimum(), maximum, getValueIsAdjusting());

        } else {
            super.setValue(value);
        }
    }
}
