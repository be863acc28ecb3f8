package com.tf.cvcalc.view.dlg;

import com.tf.common.abs.AbstractDialog;

/**
 * <p>
 * Class which template initailizing dialog should extends.
 * </p>
 */
public abstract class InitTemplateDialog extends AbstractDialog{

    /**
     * Runs the abstract hooks from the constructor, before subclass field initializers, so
     * overrides must not rely on their own initialized fields.
     */
    public InitTemplateDialog() {
        initialize();
    }

    private void initialize(){
        // Controls must exist before values are placed in them and actions bound to them.
        createControls();
        populateValues();
        bindActions();
    }

    /**
     * Creates input or display components.
     */
    protected abstract void createControls();

    /**
     * Place default values and load data.
     */
    protected abstract void populateValues();

    /**
     * Binds action to UI components.
     */
    protected abstract void bindActions();
}
