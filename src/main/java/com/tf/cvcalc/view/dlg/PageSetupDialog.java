/*
 * Builds the tabbed page setup dialog for the active sheet. It combines a paper controller, a
 * margin model and a sheet controller, all created in initPanels. Settings load in the constructor
 * and are saved only on OK. Switching tabs and pressing OK both run validateInputs, which jumps to
 * the tab of the first failing check. The validating flag stops the tab switch that validateInputs
 * itself causes from validating again. onPanelsCreated, onLoaded, onSaved, setupTabs and
 * createSheetController are the hooks subclasses can override.
 */
package com.tf.cvcalc.view.dlg;

import com.tf.com.IMain;
import com.tf.common.control.TFSpinControl;
import com.tf.common.util.IconLoader;
import com.tf.cvcalc.doc.Workbook;
import com.tf.cvcalc.view.Alerts;
import com.tf.cvcalc.view.DocumentView;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Dialog for the page setup of the active sheet.
 */
public class PageSetupDialog extends  BaseOkCancelDlg implements ChangeListener {
    /**
     * The order matters: initPanels creates marginsModel and sheetController, loadSettings reads
     * from both, and addFocusOrder passes marginsModel to its focus listener.
     */
    public PageSetupDialog(DocumentView view, boolean modal){
        super(view, modal);
        parentView = view;
        initPanels();
        loadSettings();
        addFocusOrder();
    }

    protected final void loadResources() {
      loadDialogResource(                
           "com/tf/cvcalc/view/resources/PageSetupDlg.ui",
           "com.tf.cvcalc.doc.resources.CVDlgResource",
           getClass().getClassLoader());        
    }
    protected void bindControls(){
     sheetPanel  = (JPanel)findComponent("IDC_PAGESETUP_SHEET");
     pagePanel = (JPanel)findComponent("IDC_PAGESETUP_PAGEMARGIN"); 
     headerFooterPanel = (JPanel)findComponent("IDC_PAGESETUP_HEADERFOOTER");
     portraitImage = (JLabel) findComponent("IDC_PAGESETUP_PAGEMARGIN_IMAGE");
     landscapeImage = (JLabel) findComponent("IDC_PAGESETUP_PAGEMARGIN_LANDSCAPE_IMAGE");
     // The tabbed pane is taken as the first child of the content pane, not looked up by name.
     tabbedPane = (JTabbedPane)getContentPane().getComponent(0); 
    }
    
    private void addFocusOrder(){
       // Focus listeners and focus order are set on each spin control's editor field, not on the
       // spin itself.
       JComponent topMargin = ((TFSpinControl)findComponent("IDC_PAGESETUP_PAGEMARGIN_TOP_SPIN")).editor;
       JComponent bottomMargin = ((TFSpinControl)findComponent("IDC_PAGESETUP_PAGEMARGIN_BOTTOM_SPIN")).editor;
       JComponent leftMargin = ((TFSpinControl)findComponent("IDC_PAGESETUP_PAGEMARGIN_LEFT_SPIN")).editor;
       JComponent rightMargin = ((TFSpinControl)findComponent("IDC_PAGESETUP_PAGEMARGIN_RIGHT_SPIN")).editor;
       JComponent headerMargin = ((TFSpinControl)findComponent("IDC_PAGESETUP_PAGEMARGIN_HEADER_SPIN")).editor;
       JComponent footerMargin = ((TFSpinControl)findComponent("IDC_PAGESETUP_PAGEMARGIN_FOOTER_SPIN")).editor;
       JComponent horizontal = (JComponent)findComponent("IDC_PAGESETUP_PAGEMARGIN_HORIZONTAL");
       JComponent vertical =   (JComponent)findComponent("IDC_PAGESETUP_PAGEMARGIN_VERTICAL");
       
       // One listener instance is shared by all six margin editors.
       MarginFocusListener bf = new MarginFocusListener(marginsModel);
       topMargin.addFocusListener(bf);
       bottomMargin.addFocusListener(bf);
       leftMargin.addFocusListener(bf);
       rightMargin.addFocusListener(bf);
       headerMargin.addFocusListener(bf);
       footerMargin.addFocusListener(bf);
       
       // Builds the Tab chain top, bottom, left, right, header, footer, horizontal, vertical.
       topMargin.setNextFocusableComponent(bottomMargin);
       bottomMargin.setNextFocusableComponent(leftMargin);
       leftMargin.setNextFocusableComponent(rightMargin);
       rightMargin.setNextFocusableComponent(headerMargin);
       headerMargin.setNextFocusableComponent(footerMargin);
       footerMargin.setNextFocusableComponent(horizontal);
       horizontal.setNextFocusableComponent(vertical);
     }

    /**
     * Sets whether the paper preview is enabled.
     */
    public final void setPaperEnabled(boolean enabled) {
        paperController.setPrintPreviewVisible(enabled);
    }
    /**
     * Returns the paper controller.
     * @return The paper controller.
     */    
    public final PageSetupController getPaperController() {
        return paperController;
    }

    
    /**
     * Returns the page margin model.
     * @return The page margin model.
     */
    public final PageMarginDlg getMarginsModel() {
        return marginsModel;
    }
    
    protected void initData(){
    }
   
    protected void onOk(){
      // On failure validateInputs has already selected the tab holding the bad input, so the
      // method just returns and the dialog stays open.
      if(!validateInputs())
        return;
        
      // Validate the page margin fields
      if(!marginsModel.allFieldsFilled()){
        // Runs only after validateInputs passes. An empty margin field is reported here without
        // switching tabs.
        Alerts.showMessage("ID_MSG_VALID_NUMBER_REQUIRED", JOptionPane.WARNING_MESSAGE);
        return;
      }

      // Save the settings
      applySettings();
      
      // Dismiss the dialog.
      setVisible(false);
      dispose();
        
      // OK and Cancel both reset the viewport state and repaint the book view, whether or not
      // settings were applied.
      parentView.getBookView().getViewport().setState(0);
      parentView.getBookView().repaint();
    }
   
    protected void onCancel(){
      // Close dialog
      setVisible(false);
      dispose();

      parentView.getBookView().getViewport().setState(0);
      parentView.getBookView().repaint();
    }
    
    public void onShown(){
    }
    
    private void initPanels() {
        paperController = new PageSetupController(this);
        
        portraitImage.setIcon(IconLoader.loadIcon(this, "com/tf/cvcalc/view/images/calc_PsetupPortrait.png"));
        landscapeImage.setIcon(IconLoader.loadIcon(this, "com/tf/cvcalc/view/images/calc_PsetupLandscape.png"));
        
        final Workbook book = parentView.getBook();
        // The margin model works on the active sheet's page settings, the same way
        // createSheetController builds the sheet controller.
        marginsModel = new PageMarginDlg(this, book.getSheet(book.getActiveSheetIndex()).getPageSettings());
        // Hook runs after the margin model exists and before the sheet controller is
        // created.
        onPanelsCreated();

        // Created after onPanelsCreated, so a subclass hook cannot rely on sheetController yet.
        sheetController = createSheetController();
        
        // Listen to the Tab panel.
        tabbedPane.addChangeListener(this);
        // The page tab is taken as the starting tab for stateChanged.
        lastSelectedTab = pagePanel;
        
        // Setup the property sheet.
        setupTabs();
    }
    
    protected void onPanelsCreated() {
        
    }
    
    protected void setupTabs() {
        // Disables the header/footer tab.
        tabbedPane.setEnabledAt(2, false);
    }
    
    protected SheetSetupController createSheetController() {
        final Workbook book = parentView.getBook();
        return new SheetSetupController(parentView, this, book.getSheet(book.getActiveSheetIndex()).getPageSettings(), book);
    }
    
    /**
     * Margins load first, then the hook, then the sheet tab; saveSettings keeps the same order
     * and applies the paper settings last.
     */
    private void loadSettings() {
        marginsModel.loadSettings();
        onLoaded();
        sheetController.loadSettings();
    }

    protected void saveSettings() {
       marginsModel.saveSettings();
       onSaved();
       sheetController.saveSettings();
       paperController.applySettings();
    }
    
    public void stateChanged(ChangeEvent e) {
        // With ready left at its default of true this early return never happens. When ready is
        // false, it skips a change event that leaves the same tab selected.
        if (!ready && lastSelectedTab == tabbedPane.getSelectedComponent())
            return;
            
        // Make sure the entered data is valid.
        if (!validating) {
            validating = true;
            if (!validateInputs()) {
              validating = false;
              return;
            }
            validating = false;
        }

        // Recorded only after validation passes or is skipped. After a failure, the nested call
        // from the tab switch has already recorded the tab that validateInputs selected.
        lastSelectedTab = tabbedPane.getSelectedComponent();
    }
    
    public boolean validateInputs() {
        // The first failing check wins and its tab is selected: paper errors show the page tab
        // (pagePanel), margin errors the margins tab, print errors the sheet tab. Selecting the
        // tab fires stateChanged, which must not check and complain a second time.
        boolean nested = validating;
        validating = true;
        try {
            if (!paperController.validateInput()) {
                tabbedPane.setSelectedComponent(pagePanel);
                return false;
            }
            if (!marginsModel.validateInput()) {
                // The margins tab is chosen by index 1, while the other two tabs are chosen by
                // component.
                tabbedPane.setSelectedIndex(1);
                return false;
            }
            if (!sheetController.isSheetPrintable()) {
                tabbedPane.setSelectedComponent(sheetPanel);
                return false;
            }
            return true;
        } finally {
            // Restores the caller's flag rather than clearing it. When stateChanged calls this
            // with validating true, it stays true until stateChanged resets it.
            validating = nested;
        }
    }
    
    protected void applySettings() {
        this.saveSettings();
        // Saving turns on print preview in the book view and marks the sheet's page settings
        // dirty.
        parentView.getBookView().getViewOptions().setPrintPreview(true);
        parentView.getBookView().getSheet().getPageSettings().setDirty(true);
    }

    public DocumentView getParentView() {
        return parentView;
    }
    
    protected void setCurrentPanel(JPanel initialPanel) {
        this.currentPanel = initialPanel;
    }
    
    protected void onLoaded() {
        
    }
    
    protected void onSaved() {
        
    }
    
    public void showHeaderFooterTab(){
        tabbedPane.setSelectedIndex(2);
    }

    final int PANEL_WIDTH = 70;
    private PageSetupController paperController;

    private PageMarginDlg marginsModel;

    private JPanel currentPanel;
    private SheetSetupController sheetController;

    protected JPanel sheetPanel;
    protected JPanel pagePanel;
    protected JPanel headerFooterPanel;
    private JTabbedPane tabbedPane;

    private Component lastSelectedTab;
    private DocumentView parentView;
    private IMain mainInterface;

    private JLabel portraitImage;
    private JLabel landscapeImage;
    
    /**
     * Default true means every tab change is validated.
     */
    boolean ready = true;
    boolean validating = false;

    /**
     * Any source other than cancelButton is treated as OK.
     */
    public void actionPerformed(ActionEvent e){
        if(e.getSource() == cancelButton)
            onCancel();
        else onOk();
    }

}
