package com.tf.cvcalc.view.ui.text;

import java.awt.Graphics;
import java.awt.Shape;

import javax.swing.text.BoxView;
import javax.swing.text.Element;
import javax.swing.text.View;

/**
 * a VerticalAlignView class for the text alignment on the sheet container 
 */
public class VerticalAlignView extends BoxView {
    private transient SheetContainer container = null;

    public VerticalAlignView(Element elem, int axis) {
        super(elem, axis);
    }

    /** 
     * paint the container's background before the view's content
     */
    public void paint(Graphics g, Shape allocation) {
        if (container == null) {
            // The hosting component is cast once and cached, so it must be a SheetContainer.
            container = ( SheetContainer)getContainer();
        }
        container.paintBackground(g);
        super.paint(g, allocation);
    }

    protected void layoutMajorAxis(int targetSpan, int axis, int[] offsets, int[] spans) {
        int my = getHeight();
        int prevMax = my;
        int nviews = getViewCount();
        // Let the super layout for us
        super.layoutMajorAxis(targetSpan, axis, offsets, spans);
        if (axis == Y_AXIS) {
            // Any other alignment value keeps the top-down offsets from the super layout.
            switch (AlignmentUtil.getAlignment(getDocument())) {
                case 1: // center
                    // Alignment centers components, so measure up the total span
                    // of all the components and then set our starting offset to
                    // (our height - total span)/2.
                    int total = 0;
                    for (int i = 0; i < nviews; i++) {
                        View v = getView(i);
                        total += v.getPreferredSpan(axis);
                    }
                    // Negative when the views' preferred spans exceed the height; the shift rounds
                    // toward negative. Height 100, total 30 gives 35.
                    offsets[0] = (my - total) >> 1;
                    for (int i = 1; i < nviews; i++) 
                        offsets[i] = offsets[ i - 1] + spans[i - 1];
                    break;
                case 2: // bottom
                    // Bottom alignment stacks the views upwards from the bottom edge
                    for (int i = nviews - 1; i >= 0; i--) {
                        View v = getView(i);
                        // Each view ends where the next one starts, so height 100 with spans 20
                        // and 30 gives offsets 50 and 70.
                        offsets[i] = prevMax - spans[i];
                        prevMax = offsets[i];
                    }
                    break;
            }
        }
    }
}
