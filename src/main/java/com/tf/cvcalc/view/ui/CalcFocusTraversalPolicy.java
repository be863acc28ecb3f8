package com.tf.cvcalc.view.ui;

import com.tf.cvcalc.view.ActiveFrameRegistry;
import com.tf.cvcalc.view.BookView;
import com.tf.cvcalc.view.DocumentView;

import java.awt.Component;
import java.awt.Container;
import java.awt.FocusTraversalPolicy;

import javax.swing.LayoutFocusTraversalPolicy;

/**
 * Focus traversal policy that leads the focus to the book view of the document window.
 */
public class CalcFocusTraversalPolicy extends LayoutFocusTraversalPolicy {
    
    /** the instance */
    private static FocusTraversalPolicy instance;
    
    /** getInstance */
    public static FocusTraversalPolicy getInstance(){
        // One shared policy, created on first use.
        if(instance==null)
            instance = new CalcFocusTraversalPolicy();
        return instance;
    }
    
    /**
     * Constructor
     */
    private CalcFocusTraversalPolicy() {
    }
    
    /** {@inheritDoc} */
    @Override
    public Component getDefaultComponent(Container container) {
        // A DocumentView's default focus is its book view. Other containers, or a view without
        // one, fall back to layout order.
        if(container instanceof DocumentView) {
            DocumentView windowView = (DocumentView)container;
            if(windowView!=null){
                BookView sv = windowView.getBookView();
                if(sv!=null)
                    return sv;
            }
        }
        return super.getDefaultComponent(container);
    }
    
    /** {@inheritDoc} */
    @Override
    public Component getComponentAfter(Container container, Component aComponent){
        // active window
        DocumentView windowView = ActiveFrameRegistry.getActiveView();
        // This uses the active frame, not the given container. Without an active frame or book
        // view, null is returned and traversal stops.
        if(windowView==null)
            return null;
        
        // inner views
        BookView sv = windowView.getBookView();
        if(sv==null)
            return null;

        // a component inside the book view passes the focus to the book view
        if(sv.isAncestorOf(aComponent))
            return sv;
        
        // the other container's traversal
        return super.getComponentAfter(container, aComponent);
    }
    
}
