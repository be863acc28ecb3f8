package com.tf.cvcalc.view.ui;

import com.tf.common.manager.ResourceManager;

/**
 * Resources of the calc viewer.
 */
public class ViewerResources {

    /** Viewer title */
    public static String title = ResourceManager.getString("@@TFCALCVIEWER@@");
    
    /** Default Viewer Image Home of Calc */
    public static final String IMAGE_DIR = "com/tf/cvcalc/view/images/";

    /** Viewer Icon for window Icon */
    public static final String VIEWER_ICON = IMAGE_DIR + "calc_CalcViewerIcon.gif";

    /** ABOUT Image resource */
    public static final String ABOUT_IMAGE = IMAGE_DIR + "calc_CalcViewerAbout.jpg";
}
