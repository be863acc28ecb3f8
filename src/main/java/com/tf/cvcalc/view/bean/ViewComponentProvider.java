/*
 * Contract a view implements to expose its child list, toolbars created by ID, menu bar, main and
 * status components and icon, along with getting and setting its model, reaching its controller
 * and a refresh call.
 */
package com.tf.cvcalc.view.bean;

import java.awt.Component;
import java.awt.Image;
import java.util.List;

import javax.swing.JMenuBar;
import javax.swing.JToolBar;

/**
 * <p>
 * A view which provides components must implement this interface.
 * </p>
 */
public interface ViewComponentProvider {


    public List getChildList();


    public JToolBar createToolBar(String toolbarID);


    public JMenuBar getMenuBar();


    public Object getModel();
    public void setModel(Object model);

    public Object getController();

    public Component getMainComponent();


    public Component getStatusComponent();

    public void refresh();


    public Image getIcon();
}
