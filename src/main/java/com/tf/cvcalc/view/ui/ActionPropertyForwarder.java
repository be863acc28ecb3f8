/*
 * Forwards each action property change to a wrapped listener, then, for the DialogInvoker and
 * MenuCaption properties, reapplies the owner item's current action to it through
 * MnemonicActionItem.configureFromAction.
 */
package com.tf.cvcalc.view.ui;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class ActionPropertyForwarder implements PropertyChangeListener {
    private PropertyChangeListener delegate;
    private MnemonicActionItem owner;
    
    public ActionPropertyForwarder(MnemonicActionItem owner, PropertyChangeListener delegate) {
        this.delegate = delegate;
        this.owner = owner;
    }

    public void propertyChange(PropertyChangeEvent evt) {
        delegate.propertyChange(evt);
        String propertyName = evt.getPropertyName();
        if (propertyName == "DialogInvoker" || propertyName == "MenuCaption") {
            // Uses the owner's current action, not the event source.
            MnemonicActionItem.configureFromAction(owner, owner.getAction());
        }        
    }
    
}
