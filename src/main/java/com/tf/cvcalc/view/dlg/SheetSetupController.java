/*
 * Drives the sheet tab of the page setup dialog: it caches the tab's widgets by resource ID, sets
 * their initial state, and copies gridline and page-order choices between the widgets and a
 * PageSettings object. The constructor loads the two page-order icons, then runs bindComponents,
 * bindListeners and initState in that order. Because initState selects the down-first radio after
 * the item listener is attached, any change it makes also updates the preview icon. loadSettings
 * and saveSettings move values in and out, and the print and preview buttons get listener objects
 * that reach the dialog through dialogOf.
 */
package com.tf.cvcalc.view.dlg;

import com.tf.common.security.TFAclManager;
import com.tf.cvcalc.base.format.dlg.CVTextButton;
import com.tf.cvcalc.doc.PageSettings;
import com.tf.cvcalc.doc.Workbook;
import com.tf.cvcalc.view.DocumentView;

import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * Controller that manages the state of <code>SheetSetupDialog<code>
 */
public class SheetSetupController implements ItemListener{

    ////////////////////////////////////////////////////////////////////////////////
    //    private properties
    ////////////////////////////////////////////////////////////////////////////////

    private JCheckBox printGridCheck;

    private JRadioButton downFirstRadio;

    private JRadioButton overFirstRadio;

    private JButton printButton;
    
    private JButton printPreviewButton;

    private DocumentView calcView;

    private PageSetupDialog dialog;

    /**
     * Settings passed in by the caller; loadSettings reads them, and saveSettings writes the
     * gridline flag and page order to them.
     */
    private PageSettings settings;

    private Workbook book;

    /**
     * Icon shown in the preview label only when the down-first radio is selected; overIcon is used
     * for every other item event.
     */
    private final Icon downIcon;

    private final Icon overIcon;

    /**
     * Label whose icon itemStateChanged swaps to picture the page order.
     */
    private JLabel previewIconLabel;

    protected JLabel printAreaLabel;

    protected JLabel titleRowsLabel;

    protected JLabel titleColsLabel;

    protected JLabel titleLabel;

    protected JLabel printSepLabel;

    protected CVTextButton printAreaButton;

    protected CVTextButton titleRowsButton;

    protected CVTextButton titleColsButton;

    protected Component separator1;

    protected Component separator2;


    ////////////////////////////////////////////////////////////////////////////////
    //    ctor
    ////////////////////////////////////////////////////////////////////////////////

    /**
     * Creates the controller.
     *
     * @param parentView the parent view.
     * @param dialog the PageSetupDialog.
     * @param settings the settings for page setup.
     * @param book the workbook.
     */
    public SheetSetupController(DocumentView parentView, PageSetupDialog dialog, PageSettings settings, Workbook book) {
    
        this.calcView = parentView;
        this.dialog = dialog;
        this.settings = settings;
        this.book = book;
        
        // The icons load before the listeners are attached, so both exist by the time any item
        // event reaches itemStateChanged.
        this.downIcon   = com.tf.common.util.IconLoader.loadIcon(this,
            "com/tf/cvcalc/view/images/calc_PrintCol.png");
        this.overIcon   = com.tf.common.util.IconLoader.loadIcon(this,
            "com/tf/cvcalc/view/images/calc_PrintRow.png");

        // Order matters: widgets must be cached before listeners attach, and listeners must be
        // attached before initState changes the radio, so that the icon follows the selection.
        bindComponents();
        bindListeners();
        initState();

    }

    ////////////////////////////////////////////////////////////////////////////////
    //    private methods
    ////////////////////////////////////////////////////////////////////////////////

    private void bindComponents() {
        printGridCheck = (JCheckBox) dialog
            .findComponent("IDC_PAGESETUP_SHEET_PRINTGRID");
        downFirstRadio = (JRadioButton) dialog
            .findComponent("IDC_PAGESETUP_SHEET_DOWN");
        overFirstRadio = (JRadioButton) dialog
            .findComponent("IDC_PAGESETUP_SHEET_OVER");
        printButton = (JButton) dialog.findComponent("IDC_PAGESETUP_SHEET_PRINT");
        printPreviewButton = (JButton) dialog.findComponent("IDC_PAGESETUP_SHEET_PRINTPREVIEW");

    
        // With no access-control object both buttons stay enabled; otherwise a permission value
        // other than 1 disables the matching button.
        com.tf.common.security.acl.AccessControl acl = TFAclManager.getAccessControl();
        if (acl != null) {
            if(acl.getPermission("file/print") != 1){
                printButton.setEnabled(false);
            }

            if(acl.getPermission("file/print preview") != 1){
                printPreviewButton.setEnabled(false);
            }
        }
    
    
        previewIconLabel = (JLabel) dialog.findComponent("IDC_PAGESETUP_SHEET_PREVIEW");

        printAreaLabel = (JLabel) dialog.findComponent("IDC_PAGESETUP_SHEET_PRINTAREA");
        // Component 1 of each CVTextButton is cast to its text field; pressing Enter there fires
        // the dialog's action handler.
        printAreaButton = (CVTextButton) dialog.findComponent("IDC_PAGESETUP_SHEET_PRINTAREA_CONTROL");
        ((JTextField)printAreaButton.getComponent(1)).addActionListener(dialog);
        
        titleRowsLabel = (JLabel) dialog.findComponent("IDC_PAGESETUP_SHEET_TITLEROWS");
        titleRowsButton = (CVTextButton) dialog.findComponent("IDC_PAGESETUP_SHEET_TITLEROWS_CONTROL");
        ((JTextField)titleRowsButton.getComponent(1)).addActionListener(dialog);
        
        titleColsLabel = (JLabel) dialog.findComponent("IDC_PAGESETUP_SHEET_TITLECOLS");
        titleColsButton = (CVTextButton) dialog.findComponent("IDC_PAGESETUP_SHEET_TITLECOLS_CONTROL");
        ((JTextField)titleColsButton.getComponent(1)).addActionListener(dialog);
        
        separator1  = (Component) dialog.findComponent("IDC_PAGESETUP_SHEET_SEPARATOR1");
        separator2  = (Component) dialog.findComponent("IDC_PAGESETUP_SHEET_SEPARATOR2");
        titleLabel  = (JLabel) dialog.findComponent("IDC_PAGESETUP_SHEET_TITLE");
        printSepLabel   = (JLabel) dialog.findComponent("IDC_PAGESETUP_SHEET_PRINTSEP");

        // Groups the two page-order radios so that selecting one clears the other.
        ButtonGroup radioSheetOrder = new ButtonGroup();
        radioSheetOrder.add(overFirstRadio);
        radioSheetOrder.add(downFirstRadio);

        // The title panel is forced visible here, while initState later hides the print-area and
        // print-title widgets one by one.
        JPanel sheetTitlePanel = (JPanel) dialog.findComponent("IDC_PAGESETUP_SHEET_TITLE_PANEL");
        sheetTitlePanel.setVisible(true);
    }

    private void bindListeners() {
        downFirstRadio.addItemListener(this);
        overFirstRadio.addItemListener(this);

        printButton.addActionListener(new SheetSetupPrintListener(this));
        printPreviewButton.addActionListener(new SheetSetupPreviewListener(this));

    }

    private void initState() {
        // Runs after bindListeners, so if down-first was not already selected this fires a
        // SELECTED event and the preview label gets downIcon.
        downFirstRadio.setSelected(true);

        ButtonGroup radioSheetOrder = new ButtonGroup();
        radioSheetOrder.add(downFirstRadio);
        radioSheetOrder.add(overFirstRadio);

        // The preview button is hidden when the parent view is already in preview mode, and shown
        // otherwise.
        printPreviewButton.setVisible(!getDialog().getParentView().isPreviewMode());

        // The print-area and print-title widgets, both separators and their labels start hidden,
        // and nothing in this class shows them again.
        printAreaLabel.setVisible(false);
        printAreaButton.setVisible(false);

        titleColsLabel.setVisible(false);
        titleColsButton.setVisible(false);

        titleRowsLabel.setVisible(false);
        titleRowsButton.setVisible(false);

        separator1.setVisible(false);
        separator2.setVisible(false);

        titleLabel.setVisible(false);
        printSepLabel.setVisible(false);

    }

    ////////////////////////////////////////////////////////////////////////////////
    //   protected methods
    ////////////////////////////////////////////////////////////////////////////////
    protected boolean isSheetPrintable() {
        // Always true here; because the method is protected, a subclass can override it.
        return true;
    }

    ////////////////////////////////////////////////////////////////////////////////
    //    interface methods
    ////////////////////////////////////////////////////////////////////////////////

    //read exist setting to dialog
    void loadSettings() {
        // Fills the widgets from the settings. setOverFirst picks the radio, which also updates
        // the preview icon through itemStateChanged when the selection changes.
        printGridCheck.setSelected(settings.isPrintGridlines());
        setOverFirst(settings.isPrintOverFirst());
    }

    //apply modify to settings
    protected void saveSettings() {
        // Writes the gridline flag and page order back; isOverFirst being false means down-first.
        settings.setPrintGridlines(printGridCheck.isSelected());
        settings.setPrintOverFirst(isOverFirst());
    }

    /**
     * True selects over-first and false selects down-first; the ButtonGroup clears the other
     * radio.
     */
    void setOverFirst(boolean overFirst) {
        if (overFirst)
            overFirstRadio.setSelected(true);
        else
            downFirstRadio.setSelected(true);
    }

    boolean isOverFirst() {
        return overFirstRadio.isSelected();
    }

    ////////////////////////////////////////////////////////////////////////////////
    //    EventListener methods
    ////////////////////////////////////////////////////////////////////////////////

    public void itemStateChanged(ItemEvent eve) {
        // Shows downIcon only for a SELECTED event from the down-first radio; any other event,
        // including down-first being deselected, shows overIcon. Example: choosing over-first
        // fires a deselect on down-first and a select on over-first, and both give overIcon.
        if (eve.getSource() == downFirstRadio && eve.getStateChange() == ItemEvent.SELECTED)
            previewIconLabel.setIcon(downIcon);
        else
            previewIconLabel.setIcon(overIcon);
    }

    ////////////////////////////////////////////////////////////////////////////////
    //   get/set methods
    ////////////////////////////////////////////////////////////////////////////////
    /**
     * @return the dialog
     */
    public PageSetupDialog getDialog() {
        return dialog;
    }

    /**
     * @return the dialog
     */
    static PageSetupDialog dialogOf(SheetSetupController instance) {
        // Returns the same field as getDialog; this static form lets the listener classes in this
        // package read it.
        return instance.dialog;
    }
}
