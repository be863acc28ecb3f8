package com.tf.cvcalc.view.dlg;

import com.tf.cvcalc.doc.MessageResources;
import com.tf.cvcalc.doc.Sheet;
import com.tf.cvcalc.doc.Workbook;
import com.tf.cvcalc.view.Alerts;
import com.tf.cvcalc.view.DocumentView;
import com.tf.cvcalc.view.edit.NoNewlineDocument;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

/**
 * Find-only dialog on the shared find/replace layout: the replace and "look in" controls are bound
 * but hidden, and the choices made here outlive the dialog in static fields.
 */
public class FindReplaceDialog extends BaseOkCancelDlg implements ActionListener, ItemListener {
    
    /**
     * State values for the two check boxes; matchCaseState and entireState hold one of these, and
     * only CHECKED reads as true.
     */
    public static final int CHECKED =1;
    public static final int UNCHECKED=0;
    /**
     * The buttons at the bottom of the dialog.
     */
    protected JButton closeButton, findNextButton, replaceButton, replaceAllButton;
    /**
     * The dropdown lists of the dialog, which consist of search directions and look in.
     */
    protected JComboBox searchDirectionList, lookInList;
    /**
     * The check boxes of the dialog.
     */
    protected JCheckBox matchCaseBox, findEntireBox;
    /**
     * The "find and replace" text fields
     */
    protected JTextField findTextField, replaceWithField;
    /**
     * The activeBook
     */
    protected Workbook book = null;
    /**
     * Type of find passed to the sheet search.
     */
    protected byte searchType = 1;
    /**
     * Status of the "match case" checkbox.
     */
    protected int matchCaseState;
    /**
     * Status of the "find entire cells only" checkbox.
     */
    protected int entireState;
    /**
     * Last string searched state and used when restart search is required.
     */
    protected static String lastFindText="";
    /**
     * Search by rows flag. Default is search by rows.
     * If the flag is set, search proceeds row by row, otherwise column by column.
     */
    protected static boolean searchByRows = true;
    /**
     * Saved value of the "Match case" checkbox.
     */
    protected static boolean savedMatchCase = false;
    /**
     * Saved value of the "Find entire cells only" checkbox.
     */
    protected static boolean savedEntire = false;
    /**
     * The owning document view.
     */
    protected DocumentView owner;
    /**
     * Constructs a find dialog for the given owner.
     * @param owner The owner.
     * @param modal True if the dialog is modal.
     */
    public FindReplaceDialog(DocumentView owner, boolean modal) {
        // The controls used below must already be bound when this returns, as none of their fields
        // has an initializer that could reset them.
        super(owner, modal);
        this.owner = owner;
        setTitle(MessageResources.getString("ID_FIND_DLG_TITLE"));
        // To limit the findwhat text field to just 1 line
        findTextField.setDocument(new NoNewlineDocument());
        if (lastFindText != null) {
            findTextField.setText(lastFindText);
        }
        // Item order matters: index 0 means by rows and index 1 by columns, and actionPerformed
        // and saveAndClose test for index 0.
        searchDirectionList.addItem(MessageResources.getString("ID_DATA_FIND_BYROWS"));
        searchDirectionList.addItem(MessageResources.getString("ID_DATA_FIND_BYCOLS"));
        searchDirectionList.setSelectedIndex((searchByRows ? 0 : 1));
        matchCaseBox.setSelected(savedMatchCase);
        findEntireBox.setSelected(savedEntire);
        // Initialize the searchType variable.
        resetSearchType();
    }
    /**
     * Handles action events.
     * @param ev The action event.
     */
    public void actionPerformed(ActionEvent ev) {
        // Options are read at every event, so a search always uses the current controls.
        boolean byRows = (searchDirectionList.getSelectedIndex() == 0);
        boolean matchCase = (matchCaseState == CHECKED);
        boolean entire = (entireState == CHECKED);
        Object source = ev.getSource();
        if (source == closeButton) {
            saveAndClose();
        }
        else if (source == findNextButton || source == findTextField) {
            find(byRows, matchCase, entire);
        }
    }
    /**
     * Save current setting of the dialog and close the dialog.
     */
    protected void saveAndClose() {
        // Static, so the next dialog opened in this JVM starts with these choices.
        searchByRows = (searchDirectionList.getSelectedIndex() == 0);
        savedMatchCase = (matchCaseState == CHECKED);
        savedEntire = (entireState == CHECKED);
        lastFindText = findTextField.getText();
        dispose();
    }   
    /**
     * Invoked when an item state changes.
     */  
    public void itemStateChanged(ItemEvent ev) {
        // Change the state of match case check box
        if (matchCaseBox.isSelected()) {
          matchCaseState = CHECKED;
        } else {
          matchCaseState = UNCHECKED;
        }
        // Change the "Find entire cells only" state
        if (findEntireBox.isSelected()) {
          entireState = CHECKED;
        } else {
          entireState = UNCHECKED;
        }
       }
    /**
     * Find the next string and show found cells' location.
     */
     protected void find(boolean byRows, boolean matchCase, boolean entire) {
        // Get the active book
        book = owner.getBook();
        // Get the search text
        String text = findTextField.getText();
        // Get the the active sheet
        Sheet sheet = book.getSheet(book.getActiveSheetIndex());
        // The search starts from the active cell, so repeated calls step on from the last match.
        final int activeRow = sheet.getActiveRow();
        final int activeCol = sheet.getActiveCol();        
        // Search the next string using the specified method
        if (!sheet.findText(byRows, searchType, matchCase, entire, text, activeRow, activeCol)) {
          // On a miss, focus goes back to the text so it can be edited.
          Alerts.showMessage("ID_MSG_NOT_FOUND_CELL", JOptionPane.WARNING_MESSAGE);
          findTextField.requestFocus();
        }
        // Repaint screen
        owner.getBookView().repaint();

        // Scroll window to show the current active cell
        owner.getBookView().scrollTo(owner.getBookView().getActiveSheetView(), sheet.getActiveRow(), sheet.getActiveCol());
        // Set search string state
        lastFindText = text;            
     }    
    /**
     * Initializes the search type value.
     */
    protected void resetSearchType() {
          searchType = 1;
    }
    /**
     * Construct the UI by the XML resource.
     */
  protected void loadResources() {        
          loadDialogResource(                
           "com/tf/cvcalc/view/resources/FindReplaceDlg.ui",
           "com.tf.cvcalc.doc.resources.CVDlgResource",
           getClass().getClassLoader()); 
    };
 
    /**
     * The layout also holds replace and "look in" controls; they are bound so they can be hidden,
     * and casts fail if the resource changes a control's type.
     */
    protected void bindControls(){
        findNextButton = (JButton) findComponent("IDC_FINDNEXT");
        closeButton = (JButton) findComponent("IDC_CLOSE");
        findTextField = (JTextField) findComponent("IDC_FINDWHAT_TEXT");
        searchDirectionList = (JComboBox) findComponent("IDC_FIND_SEARCH_LIST");
        matchCaseBox = (JCheckBox) findComponent("IDC_MATCHCASE");
        findEntireBox = (JCheckBox) findComponent("IDC_FINDENTIRE");  
        // Replace controls of the shared layout are hidden
        replaceWithLabel = (JLabel)findComponent("IDC_REPLACEWITH");
        replaceWithField = (JTextField)findComponent("IDC_REPLACE_REPLACEWITH_TEXT");
        replaceAllButton = (JButton)findComponent("IDC_REPLACEALL");
        replaceWithLabel.setVisible(false);
        replaceWithField.setVisible(false);
        replaceAllButton.setVisible(false);
        lookInList = (JComboBox)findComponent("IDC_FIND_LOOKIN_LIST");
        lookInLabel = (JLabel)findComponent("IDC_LOOKIN");
        lookInList.setVisible(false);
        lookInLabel.setVisible(false);
        
        replaceButton = (JButton)findComponent("IDC_REPLACE");
        replaceButton.setVisible(false);
    };
    /**
     * No initializer, so values bound during the superclass constructor are kept.
     */
    protected javax.swing.JLabel replaceWithLabel, lookInLabel;
    
    /**
     * No OK or Cancel handling; the dialog closes through the Close button, which also saves the
     * options.
     */
    protected void onOk(){
    };

    protected void onCancel(){
    };
    /**
     * Registers the listeners of the dialog.
     */
    protected void initData(){
        closeButton.addActionListener(this);
        findNextButton.addActionListener(this);
        searchDirectionList.addItemListener(this);
        matchCaseBox.addItemListener(this);
        findEntireBox.addItemListener(this);
        // A key listener goes on the dialog and on each control so keys are handled whichever of
        // them has focus.
        this.addKeyListener(this);
        closeButton.addKeyListener(this);
        findNextButton.addKeyListener(this);
        searchDirectionList.addKeyListener(this);
        matchCaseBox.addKeyListener(this);
        findEntireBox.addKeyListener(this);
        findTextField.addKeyListener(this);
        addWindowListener(new FocusOnActivateAdapter(this));
        findTextField.addActionListener(this);
    };

    public void setVisible(boolean visible) {
        // Enter anywhere triggers Find Next; the null check skips this if the dialog is shown
        // before its controls are bound.
        if (visible && findNextButton != null) {
            getRootPane().setDefaultButton(findNextButton);
        }
        super.setVisible(visible);
    }
}
