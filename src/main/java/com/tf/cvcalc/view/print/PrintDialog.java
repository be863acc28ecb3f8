/*
 * Shows one print dialog per owner frame and turns the choices in its panes into print request
 * attributes, page ranges and page settings. show() builds the dialog the first time, or when the
 * owner frame changes, loading its layout from a resource and wiring the panes to it. It then
 * refreshes the what-to-print pane and makes the dialog visible. Print collects the pane settings
 * into the caller's attribute set, going through a file chooser when printing to file; Cancel and
 * Preview clear the confirmed flag, and Preview also puts the active view into preview mode.
 * Callers read the outcome through getPrintService, getPageSettings, getPageRanges and the copy
 * getters.
 */
package com.tf.cvcalc.view.print;

import com.tf.common.abs.ResourceDialog;
import com.tf.common.control.impl.FileDialogFactory;
import com.tf.common.control.impl.IFileDialog;
import com.tf.common.i18n.LocaleManager;
import com.tf.common.util.ResourceLoader;
import com.tf.common.util.WindowUtils;
import com.tf.cvcalc.view.ActiveFrameRegistry;
import com.tf.cvcalc.view.DocumentView;
import com.tf.cvcalc.view.chart.util.ChartUtil;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.HashMap;

import javax.print.DocFlavor;
import javax.print.PrintService;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.Destination;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;

public class PrintDialog extends ResourceDialog implements ActionListener {

    /**
     * One shared dialog, replaced only when show() is called with a view whose owner frame differs
     * from the dialog's parent.
     */
    private static PrintDialog instance = null;
    final boolean enabledFlag = true;
    final boolean disabledFlag = false;

    JButton printButton;
    JButton cancelButton;
    JButton previewButton;

    JCheckBox advancedCheckBox;

    /**
     * Set by the Print, Cancel and Preview actions, and reset to false when the file chooser for
     * print to file is cancelled; getPrintService returns null unless it is true.
     */
    boolean confirmed;
    
    /**
     * Cleared and refilled by the what-to-print pane on each successful Print, so no entry from an
     * earlier run survives a later one.
     */
    HashMap pageSettings = new HashMap(10);
    
    /**
     * The attribute set passed to the current show() call; Print writes copies, paper source,
     * color and, for print to file, the destination into it.
     */
    PrintRequestAttributeSet printAttributes;
    /**
     * Cleared when options are applied and handed out by getAttributes; no method in this class
     * adds to it.
     */
    PrintRequestAttributeSet pendingAttributes;
    
    CVPrintPrinterPane printerPane;
    CVPrintPageRangesPane pageRangesPane;
    CVPrintCopiesPane copiesPane;
    CVPrintWhatPane whatPane;
    CVPrintPaperBoxPane paperBoxPane;    
    CVPrintColorPane colorPane;

    /**
     * The view the dialog was opened for; its owner frame, not the view itself, decides whether
     * show() can reuse the instance.
     */
    DocumentView parentFrame;


    /// creates instance only once
    private PrintDialog(DocumentView parentFrame, PrintRequestAttributeSet attributes, DocFlavor flavor, PrintService service, PrintService[] services) {
        // The owner is the frame holding the view, the same frame show() compares against
        // getParent() when deciding whether to rebuild.
        super(ChartUtil.getOwnerFrame(parentFrame), true);
        this.parentFrame = parentFrame;
        this.printAttributes = attributes;
        // Layout and dialog strings are loaded through this class's loader, while the shared
        // string bundle is resolved through the loader of a helper class that is looked up once
        // and cached in loaderClass.
        ClassLoader sysLoader = getClass().getClassLoader();
        setClassLoader(sysLoader);     
        loadDialogResource("com/tf/cvcalc/view/resources/PrintDlg.ui",
          "com.tf.common.dlg.resources.TFDlgsResource",
          (PrintDialog.loaderClass != null ?
            PrintDialog.loaderClass :
            (PrintDialog.loaderClass = PrintDialog.loadClass("com.tf.common.manager.fb"))).getClassLoader());
        
        // Must exist before applyOptions runs, because that method clears it.
        pendingAttributes = new HashPrintRequestAttributeSet();
        // Relies on the components created from the layout loaded just above, since the panes are
        // looked up by their resource ids.
        initPanes();
        addWindowListener(new WindowCloseHandler(this));
    }

    /// show a dialog only
    public static PrintDialog show(DocumentView parentFrame, PrintRequestAttributeSet attributes, DocFlavor flavor, PrintService service, PrintService[] services) {

        // A reused instance keeps its panes' state and ignores the flavor and services passed in
        // this time; its settings go into the caller's new attributes.
        if (PrintDialog.instance == null || PrintDialog.instance.getParent() != ChartUtil.getOwnerFrame(parentFrame) ) {
            // A new dialog takes the attributes, service and service list of this call; a reused
            // one never sees later flavors or services, only later attribute sets.
            PrintDialog.instance = new PrintDialog(parentFrame, attributes, flavor, service, services);
            PrintDialog.instance.applyOptions(attributes, flavor, service, services);
            // Packing and centring happen only when the dialog is built, so a reused dialog keeps
            // its size and position.
            PrintDialog.instance.pack();        
            WindowUtils.centerOn(PrintDialog.instance, (Component) parentFrame);
        }
        // Each call redirects printing to the caller's attribute set, so settings collected by
        // Print land in the set passed this time.
        PrintDialog.instance.printAttributes = attributes;
        
        // Refreshed on every show, including reuse, unlike the other panes, which are refreshed
        // only when the dialog is built or through refreshPanes.
        instance.whatPane.refresh();
        PrintDialog.instance.setVisible(true);
	
        return PrintDialog.instance;
    }

    
    /**
     * Gets reference each of panes.    
     */
   private void initPanes() {
	   
        // Each cast assumes the layout resource puts a component of that type under the id; a
        // mismatch fails here with ClassCastException.
        printerPane = (CVPrintPrinterPane)lookupComponent("IDC_DLG_PRINT_PRINTER_PANE");
        pageRangesPane = (CVPrintPageRangesPane)lookupComponent("IDC_DLG_PRINT_PAGERANGES_PANE");    
        copiesPane = (CVPrintCopiesPane)lookupComponent("IDC_DLG_PRINT_COPIES_PANE");
        paperBoxPane = (CVPrintPaperBoxPane)lookupComponent("IDC_DLG_PRINT_PAPERBOX_PANE");
        colorPane = (CVPrintColorPane)lookupComponent("IDC_DLG_PRINT_COLOR_PANE");
        whatPane = (CVPrintWhatPane)lookupComponent("IDC_DLG_PRINT_WHAT_PANE");
        
        advancedCheckBox = (JCheckBox)lookupComponent("IDC_DLG_PRINT_ADVANCED");    
        
        printButton = (JButton)lookupComponent("IDC_DLG_PRINT_PRINT_BTN");    
        // actionPerformed switches on these command strings, so they must match the ones tested
        // there.
        printButton.setActionCommand("PRINT");
        printButton.addActionListener(this);
        
        cancelButton = (JButton)lookupComponent("IDC_DLG_PRINT_CANCEL_BTN");    
        cancelButton.setActionCommand("CANCEL");
        cancelButton.addActionListener(this);
        
        previewButton = (JButton)lookupComponent("IDC_DLG_PRINT_PREVIEW");    
        previewButton.setActionCommand("PREVIEW");
        previewButton.addActionListener(this); 
        
        // The preview label comes from a different bundle than the dialog's own resources, loaded
        // for the current locale.
        ResourceLoader printResource = ResourceLoader.getInstance("com.tf.cvcalc.doc.resources.CVDlgResource", LocaleManager.getLocale(), getClass().getClassLoader());
        previewButton.setText(printResource.getString("IDS_PAGESETUP_PRINTPREVIEW"));

    }

        
    /**
     * Init each of panes before initialize.
     * 
     */
    private void applyOptions(PrintRequestAttributeSet attributes, DocFlavor flavor, PrintService service, PrintService[] services) 
    { 
        // Drops whatever the caller's set held before the dialog first opens, along with the
        // pending set.
        attributes.clear();
        this.pendingAttributes.clear();
        this.printAttributes = attributes;	//for Print to File...
        
        printerPane.setDialog(this);
        printerPane.setServices(service, services);
        pageRangesPane.refresh();
        copiesPane.refresh();
        // The paper source and color panes start from the default service; setService later points
        // them at another printer.
        paperBoxPane.setService(service);
        colorPane.setService(service);
        whatPane.setDialog(this);
        whatPane.refresh(); 
    }

    
    /**
     * Points only the paper source and color panes at a newly chosen printer; the printer pane's
     * own list is left as it is.
     */
    public void setService(PrintService service){
        paperBoxPane.setService(service);
        colorPane.setService(service);
    }
  
    
    /**
     * Gathers the earned attributes on each pane 
     * and holds them into a printRequestAttributeSet.

     */
    private void collectSettings(PrintRequestAttributeSet attributes) throws NumberFormatException {
        // If a pane throws NumberFormatException here, pageSettings keeps its previous contents
        // because the clear below is not reached.
        applyPaneSettings(attributes);
        
        pageSettings.clear();  
        whatPane.fillSettings(pageSettings);
    }
    
    private void applyPaneSettings(PrintRequestAttributeSet attributes){        
        // Page ranges stay inside their pane and are read later through getPageRanges; only the
        // copies, paper and color panes write into the attribute set.
        pageRangesPane.updateRanges();
        copiesPane.applyTo(attributes);
        paperBoxPane.applyTo(attributes);            
        // Color choices are applied against the printer currently selected in the printer pane,
        // not against the service given at setup.
        colorPane.applyTo(printerPane.getSelectedService(), attributes);        
    }
    
    /**
     * gets command and delegates to proper method
     */
    public void actionPerformed(ActionEvent e) {
        
        String command = e.getActionCommand();
                
        if (command.equals("PRINT")){
            // Confirmed is set before settings are collected, so it stays true even when a range
            // error keeps the dialog open.
            setConfirmed(true);
    	    if (printerPane.isPrintToFile()){
    		printToFile(printAttributes);
    	    }else{
                try{
    		    collectSettings(printAttributes);
                    // The dialog hides only when collection succeeds; after a range error the
                    // warning is shown and the dialog stays open for correction.
                    instance.setVisible(false);
                }catch(NumberFormatException ex){
                    JOptionPane.showMessageDialog(this, getResources().getString("IDS_DLG_PRINT_RANGE_ERROR"), getResources().getString("IDS_DLG_PRINT_TITLE"), JOptionPane.WARNING_MESSAGE);
                }
                	
    	    }                
        }else if (command.equals("CANCEL")){
            // Cancel only hides the dialog; the panes keep their values for the next show().
            setConfirmed(false);
    	    instance.setVisible(false);
        }else if (command.equals("PREVIEW")){
            // Preview counts as not confirmed, so getPrintService returns null and the caller does
            // not print directly.
            setConfirmed(false);
            instance.setVisible(false);
            
            // Preview mode goes to the currently active view, which may differ from parentFrame;
            // with no active view the dialog simply closes.
            DocumentView frame = ActiveFrameRegistry.getActiveView();
            if(frame == null){
        	return;
            }
            frame.setPreviewMode(true, PrintDialog.instance);
        }
    }

    /**
	 * Shows 'File Choose' dialog for Print to File, and changes destination attribute. 
     */
    private void printToFile(PrintRequestAttributeSet attributes) {
        IFileDialog fd = FileDialogFactory.createDialog(this, this.getResources().getString("IDS_DLG_PRINT_PRINTTOFILE_LABLE"), 1);
        
        // "." resolves against the process's working directory, so the chooser opens there.
        File selectedFile = new File(".");
        // Index 0 preselects the first filter, the .prn one.
        String[][] filters = {{this.getResources().getString("IDS_DLG_PRINT_PRINTER_FILE"), "prn"}, {this.getResources().getString("IDS_DLG_PRINT_ALL_FILE"), "*"}};
        fd.setFilters(filters, 0);
        fd.setDirectory(selectedFile.getAbsolutePath());
        
        try{
            // Settings are collected before the chooser opens, so a range error shows the warning
            // with no chooser and leaves the dialog open.
            collectSettings(attributes);
            
    	    fd.setVisible(true);
    	    String filename = fd.getFile();
    	    String tempFile = new StringBuffer().append(fd.getDirectory()).append(filename).toString();

    	    // A chosen file becomes a Destination URI in the attribute set; a cancelled chooser
    	    // clears confirmed so getPrintService returns null. In both cases the dialog then
    	    // closes.
    	    if (filename != null) {
                    attributes.add(new Destination(new File(tempFile).toURI()));
            } else if (filename == null) {
                    this.confirmed = false;
            }
            instance.setVisible(false);
        }catch(NumberFormatException ex){
            JOptionPane.showMessageDialog(this, getResources().getString("IDS_DLG_PRINT_RANGE_ERROR"), getResources().getString("IDS_DLG_PRINT_TITLE"), JOptionPane.WARNING_MESSAGE);
        }
    }

    /**
     * Returns null after Cancel, Preview or a cancelled file choice.
     */
    public PrintService getPrintService() {
        if (isConfirmed()) {
            return printerPane.getSelectedService();
        }
        return null;
    }
 
    /**
     * Returns the live map, which the next Print clears and refills.
     */
    public HashMap getPageSettings() {
	return pageSettings;
    }
    
    public int[] getPageRanges() {
       
        return pageRangesPane.getPageRanges();
    }

    public PrintRequestAttributeSet getAttributes() {
        return pendingAttributes;
    }
    
    public int getCopies() {
	return copiesPane.getCopies();
    }

    public boolean isCollate() {
	return copiesPane.isCollate();
    }

    public void setConfirmed(boolean confirmed) {
    	this.confirmed = confirmed;
    }
    
    public boolean isConfirmed() {
	return this.confirmed;
    }

    public boolean isAdvanced() {
        return advancedCheckBox.isSelected();
    }

    /**
     * These read the what pane's option fields directly and do not depend on whether Print was
     * pressed.
     */
    public boolean isBookChecked() {
        return whatPane.bookOption.isSelected();
    }

    public boolean isSheetChecked() {
        return whatPane.sheetOption.isSelected();
    }

    public boolean isSelectionChecked() {
        return whatPane.selectionOption.isSelected();
    }
    
    
    /**
     * Re-reads the page ranges from their pane.
     * 
     */    
    
    public void resetPageRanges(){
	
	pageRangesPane.updateRanges();
    }   

    /**
     * refresh panes' information .
     * 
     */    
    
    public void refreshPanes(){
	
	pageRangesPane.refresh();
	whatPane.refresh();
    }
    
   
    public DocumentView getParentFrame(){
	return parentFrame;
    }
    
    /**
     * Filled on first construction and reused afterwards; loadClass turns a missing class into
     * NoClassDefFoundError, so the failure is unchecked.
     */
    static Class loaderClass;
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

}
