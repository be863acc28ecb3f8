/*
 * Drives the page tab of the page setup dialog: it looks up the tab's widgets by resource ID,
 * fills them from the active sheet's PageSettings and writes them back. The constructor fetches
 * the settings, then bindComponents caches the widgets and applies print permissions, then
 * initControls groups the radios, sets spin ranges and values and attaches listeners. That order
 * matters because initControls reads the cached fields. validateInput checks the spin values, and
 * applySettings copies widget state into the settings object. The print and preview buttons get
 * listener objects that reach the dialog through the static getDialog accessor.
 */
package com.tf.cvcalc.view.dlg;

import com.tf.common.control.TFSpinControl;
import com.tf.common.security.TFAclManager;
import com.tf.cvcalc.doc.PageSettings;
import com.tf.cvcalc.view.Alerts;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * <p>
 * Class that manages the state of dialogs's UI components in <code>PageSetupDialog</code>
 * </p>
 */
public class PageSetupController implements com.tf.common.event.TFEventListener, ItemListener, FocusListener {

    ////////////////////////////////////////////////////////////////////////////////
    //    private Properties
    ////////////////////////////////////////////////////////////////////////////////

    private PageSetupDialog dialog;

    /**
     * Page settings of the sheet that was active when the controller was built; initControls reads
     * them and applySettings writes to them.
     */
    private PageSettings settings;

    private JRadioButton portraitRadio;

    private JRadioButton landscapeRadio;

    /**
     * A radio button, grouped with fitCheck in initControls, so only one of scale-by-percent or
     * fit-to-pages can be selected.
     */
    private JRadioButton adjustCheck;

    private JRadioButton fitCheck;

    /**
     * Scale percentage spin; initControls makes it integer-only and limits it to 10..400.
     */
    private TFSpinControl adjustSpin;

    private TFSpinControl fitWidthSpin;

    private TFSpinControl fitHeightSpin;

    private JComboBox paperSizeCombo;

    private JButton printButton = null;

    private JButton printPreviewButton = null;

    ////////////////////////////////////////////////////////////////////////////////
    //    ctor
    ////////////////////////////////////////////////////////////////////////////////

    /**
     * create new controller
     *
     * @param dialog PageSetupDialog
     */
    public PageSetupController(PageSetupDialog dialog) {
        this.dialog = dialog;
        // The settings are assigned only here, from the sheet active in the parent view's book
        // view at construction time.
        settings = dialog.getParentView().getBookView().getSheet().getPageSettings();

        // Widgets must be cached before initControls uses them; swapping these two calls would
        // dereference unset fields.
        bindComponents();
        initControls();

    }

    ////////////////////////////////////////////////////////////////////////////////
    //    private methods
    ////////////////////////////////////////////////////////////////////////////////

    private void bindComponents() {
        // The casts assume each ID names a component of exactly that type; otherwise a
        // ClassCastException is thrown while the dialog is being built.
        portraitRadio = (JRadioButton) dialog
            .findComponent("IDC_PAGESETUP_PAGEMARGIN_PORTRAIT");
        portraitRadio.addItemListener(this);

        landscapeRadio = (JRadioButton) dialog
            .findComponent("IDC_PAGESETUP_PAGEMARGIN_LANDSCAPE");
        landscapeRadio.addItemListener(this);

        adjustCheck = (JRadioButton)dialog.findComponent("IDC_PAGESETUP_PAGE_CHK_ADJUST");
        fitCheck = (JRadioButton)dialog.findComponent("IDC_PAGESETUP_PAGE_CHK_FIT");
        adjustSpin = (TFSpinControl)dialog.findComponent("IDC_PAGESETUP_PAGE_ADJUST_SPIN");
        fitWidthSpin = (TFSpinControl)dialog.findComponent("IDC_PAGESETUP_PAGE_FIT_SPIN1");
        fitHeightSpin = (TFSpinControl)dialog.findComponent("IDC_PAGESETUP_PAGE_FIT_SPIN2");
        paperSizeCombo = (JComboBox)dialog.findComponent("IDC_PAGESETUP_PAGE_PAPERSIZE_CBO");

        printButton = (JButton) dialog.findComponent("IDC_PAGESETUP_PAGE_PRINT");
        printPreviewButton = (JButton) dialog.findComponent("IDC_PAGESETUP_PAGE_PRINTPREVIEW");
        
        // With no access-control object both buttons stay enabled; otherwise a permission value
        // other than 1 for print or print preview disables the matching button. Example: a print
        // permission of 0 greys out Print, while Preview depends only on its own permission.
        com.tf.common.security.acl.AccessControl acl = TFAclManager.getAccessControl();
        if (acl != null) {
            if(acl.getPermission("file/print") != 1){
                printButton.setEnabled(false);
            }
            if(acl.getPermission("file/print preview") != 1){
                printPreviewButton.setEnabled(false);
            }
        }
    }

    /**
     * Shows or hides the print preview button.
     *
     * @param visible
     */
    public final void setPrintPreviewVisible(boolean visible) {
        printPreviewButton.setVisible(visible);
    }

    /**
     * Checks the spins in the order scale, fit width, fit height and stops at the first bad value:
     * it shows a warning, focuses that spin, selects its text and returns false, so at most one
     * message appears. The scale check runs only when the adjust radio is selected, so 500 with
     * fit chosen passes that step. Width and height must lie in 1..32767. Returns true when every
     * check passes.
     */
    public final boolean validateInput() {

        int scale;
        double fitWidth, fitHeight;

        // All three values are read up front; the scale is truncated to int before its range test.
        scale = (int) adjustSpin.getValue();
        fitWidth = fitWidthSpin.getValue();
        fitHeight = fitHeightSpin.getValue();

        if (adjustCheck.isSelected() && (scale < 10 || scale > 400)) {
            Alerts.showMessage(
                        "ID_MSG_NUMBER_BETWEEN_10AND400", JOptionPane.WARNING_MESSAGE); //$NON-NLS-1$
            adjustSpin.requestFocus();
            adjustSpin.selectText();
            return false;
        }

        if (fitWidth != Double.NaN && (fitWidth < 1.0 || fitWidth > 32767.0)) {
            Alerts.showMessage(
                        "ID_MSG_NUMBER_BETWEEN_1AND32767", JOptionPane.WARNING_MESSAGE); //$NON-NLS-1$
            fitWidthSpin.requestFocus();
            fitWidthSpin.selectText();
            return false;

        }

        if (fitHeight != Double.NaN && (fitHeight < 1.0 || fitHeight > 32767.0)) {
            Alerts.showMessage(
                        "ID_MSG_NUMBER_BETWEEN_1AND32767", JOptionPane.WARNING_MESSAGE); //$NON-NLS-1$
            fitHeightSpin.requestFocus();
            fitHeightSpin.selectText();
            return false;

        }
        return true;
    }

    private void initControls() {
        // Grouping makes the two orientation radios mutually exclusive; the selection follows
        // isLandscape, so false picks portrait.
        ButtonGroup radioPaperOrientation = new ButtonGroup();
        radioPaperOrientation.add(portraitRadio);
        radioPaperOrientation.add(landscapeRadio);
        if (!settings.isLandscape())
            portraitRadio.setSelected(true);
        else
            landscapeRadio.setSelected(true);

        // The same applies to scale versus fit: fitCheck is chosen when the settings say fit to
        // page, and adjustCheck otherwise.
        ButtonGroup radioFloatFit = new ButtonGroup();
        radioFloatFit.add(adjustCheck);
        radioFloatFit.add(fitCheck);
        if (settings.isFitToPage())
            fitCheck.setSelected(true);
        else
            adjustCheck.setSelected(true);

        // The range 10..400 matches the bounds that validateInput enforces for the scale.
        adjustSpin.setIntegerOnly(true);
        adjustSpin.setMinimum(10.);
        adjustSpin.setMaximum(400.);

        // Focus on this inner text field drives focusGained, and pressing Enter in it is passed to
        // the dialog as an action.
        JTextField adjustSpinText = getSpinTextField(adjustSpin);
        adjustSpin.setValue(settings.getScale());
        adjustSpinText.addFocusListener(this);
        adjustSpinText.addActionListener(dialog);

        fitWidthSpin.setIntegerOnly(true);
        fitWidthSpin.setMinimum(1.);
        fitWidthSpin.setMaximum(32767.);

        JTextField widthSpinText = getSpinTextField(fitWidthSpin);

        // An unset page width or height leaves the field empty.
        short pageWidth = settings.getFitWidth();
        // Only values above 0 are shown. Example: a stored 0 leaves the field blank, while 3 shows
        // 3.
        if (pageWidth > 0)
            fitWidthSpin.setValue(pageWidth);
        else
            widthSpinText.setText(""); //$NON-NLS-1$
        widthSpinText.addFocusListener(this);
        widthSpinText.addActionListener(dialog);

        fitHeightSpin.setIntegerOnly(true);
        fitHeightSpin.setMinimum(1.);
        fitHeightSpin.setMaximum(32767.);

        JTextField fitHeightText = getSpinTextField(fitHeightSpin);
        short pageHeight = settings.getFitHeight();
        if (pageHeight > 0)
            fitHeightSpin.setValue(pageHeight);
        else
            fitHeightText.setText(""); //$NON-NLS-1$
        fitHeightText.addFocusListener(this);
        fitHeightText.addActionListener(dialog);

        // The combo lists PAPER_SIZES in array order, so the stored paper size is used directly as
        // a list index, and applySettings writes the selected index back.
        for (int i = 0; i < PageSettings.PAPER_SIZES.length; i++)
            paperSizeCombo.addItem(PageSettings.PAPER_SIZES[i]);
        paperSizeCombo.setSelectedIndex(settings.getPaperSize());

        // Each button's listener holds this controller and reaches the dialog through getDialog.
        printButton.addActionListener(new PageSetupPrintListener(this));
        printPreviewButton.addActionListener(new PageSetupPreviewListener(this));
    }

    ////////////////////////////////////////////////////////////////////////////////
    //    interface methods
    ////////////////////////////////////////////////////////////////////////////////

    public void handleEvent(com.tf.common.event.TFEvent eve) {

    }

    ////////////////////////////////////////////////////////////////////////////////
    //    EventListener
    ////////////////////////////////////////////////////////////////////////////////

    public void itemStateChanged(ItemEvent eve) {

    }


    /**
     * Copies widget state into the settings: orientation from the landscape radio, fit mode, paper
     * index, then scale and fit counts. Spin values are doubles cast through int to short, so
     * 150.0 becomes 150; the paper index is narrowed to short the same way.
     */
    void applySettings() {
        settings.setLandscape(landscapeRadio.isSelected());

        settings.setFitToPage(fitCheck.isSelected());

        settings.setPaperSize((short) paperSizeCombo.getSelectedIndex());
        settings.setScale((short) (int) adjustSpin.getValue());
        settings.setFitWidth((short) (int) fitWidthSpin.getValue());
        settings.setFitHeight((short) (int) fitHeightSpin.getValue());
    }

    /**
     * Reads the portrait radio. Because it shares a ButtonGroup with landscapeRadio, this is the
     * opposite of the landscape flag that applySettings stores.
     */
    public boolean isPortrait() {
        return portraitRadio.isSelected();
    }


    public void focusLost(FocusEvent e) {

    }


    /**
     * Component 2 of a spin control is its text field (see getSpinTextField), and that field is
     * where this listener was added. Clicking into the scale field selects the adjust radio;
     * clicking into either fit field selects the fit radio, so entering a value also switches the
     * mode.
     */
    public void focusGained(FocusEvent e) {
        Object obj = e.getSource();

        if (obj == adjustSpin.getComponent(2))
            adjustCheck.setSelected(true);
        else if (obj == fitWidthSpin.getComponent(2) || obj == fitHeightSpin.getComponent(2))
            fitCheck.setSelected(true);
    }

    /**
     * Relies on the spin's text field being its child at index 2; any other child there makes this
     * cast fail.
     */
    private static JTextField getSpinTextField(TFSpinControl spin) {
        return (JTextField)spin.getComponent(2);
    }

    /**
     * @return the dialog
     */
    static PageSetupDialog getDialog(PageSetupController instance) {
        // Static accessor for the private dialog field, used by the print and preview listeners in
        // this package.
        return instance.dialog;
    }
}
