/*
 * A shared condition that decides from the active sheet's shapes whether an action may run. It
 * holds when there is no active view or book, when the sheet has no shapes, or when any shape is a
 * ShapeObject whose model is an AutoFilterModel. A single other shape allows the action only while
 * the view has an active text component, and two or more shapes without an auto filter block it.
 */
package com.tf.cvcalc.view.ui;

import com.tf.cvcalc.ctrl.ActionCondition;
import com.tf.cvcalc.doc.AutoFilterModel;
import com.tf.cvcalc.doc.ShapeObject;
import com.tf.cvcalc.view.ActiveFrameRegistry;
import com.tf.cvcalc.view.DocumentView;
import com.tf.drawing.DrawingShape;
import com.tf.drawing.IShapeList;
import com.tf.drawing.ShapeGroup;

/**
 * Checks whether the shapes of the active sheet allow the action.
 */
public class ShapeSelectionCheck extends ActionCondition {
    /** The supplier instance. */
    public static final ActionCondition INSTANCE = new ShapeSelectionCheck();
    
    /**
     * Creates a new instance of <code>ShapeSelectionCheck</code>. Hidden.
     */
    private ShapeSelectionCheck () {
    }
    
    /** 
     * {@inheritDoc}
     */
    public boolean isEnabled () {
        DocumentView view = ActiveFrameRegistry.getActiveView();
        if (view != null && view.getBook() != null) {
            IShapeList shapeList = view.getBook().getActiveSheet().getShapes();
            int shapeCount = shapeList.size();
            if (shapeCount > 0) {
                ShapeGroup group = shapeList.getShapes();
                boolean isAutoFilter = false;
                // The scan stops at the first shape backed by an AutoFilterModel.
                for (int i = 0; i < shapeCount; ++i) {
                    DrawingShape shape = group.get(i);
                    if (shape instanceof ShapeObject) {
                        Object model = ((ShapeObject) shape).getModel();
                        if (model instanceof AutoFilterModel) {
                            isAutoFilter = true;
                            break;
                        }
                    }
                }
                
                // If an auto filter is among the shapes, the action is allowed.
                if (isAutoFilter) {
                    return true;
                }
            }
            
            // Example: one shape with an active text component gives true, and the same shape
            // without one gives false. Three ordinary shapes fall through to the last line and
            // give false.
            if (shapeCount == 1) {
                return view.getActiveTextComponent() != null;
            }
            
            return (shapeCount == 0);
        }
        return true;
    }
}
