/*
 * Lets the user pick the character encoding for imported raw bytes and shows them decoded as a
 * preview. The constructor detects an encoding, falling back to the system one, and stores its
 * name in the shared AppContext. Picking another entry in the combo stores that name instead and
 * refreshes the preview. updatePreview always decodes with whatever AppContext holds, so the
 * stored name is the single source of the current choice. OK and Cancel only set confirmed, so
 * AppContext keeps the last chosen encoding even after Cancel.
 */
package com.tf.cvcalc.view.dlg;

import com.tf.common.control.TFComboBox;
import com.tf.common.i18n.CharEncoding;
import com.tf.common.i18n.EncodingUtil;
import com.tf.cvcalc.doc.AppContext;
import com.tf.cvcalc.view.DocumentView;
import com.tf.xcom.control.EncodingCellRenderer;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.UnsupportedEncodingException;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JViewport;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;

/**
 * Dialog for choosing the encoding of imported text, with a preview.
 */
public class TextWizardDialog extends  BaseOkCancelDlg implements ItemListener {
    public TextWizardDialog(DocumentView view, byte[] inputData, String title){
        super(view, true);
        
        setTitle(this.getTitle() + " - " + title);
        rawData = inputData;
        // default encoding
        CharEncoding encoding = CharEncoding.detect(rawData);
        if (encoding == null) { // failure to detect encoding, fall back to the default encoding
            encoding = CharEncoding.forName(EncodingUtil.getSystemEncoding());
        }
        // Stored before updatePreview runs, because the preview reads the encoding back from
        // AppContext.
        AppContext.getInstance().setEncoding(encoding.getName());
        
        encodingCombo.setSelectedItem(encoding);
        updatePreview();
    }

    protected void loadResources() {
      loadDialogResource(                
           "com/tf/cvcalc/view/resources/TextWizardDlg.ui",
           "com.tf.cvcalc.doc.resources.CVDlgResource",
           getClass().getClassLoader());        
    }
    protected void bindControls(){
        encodingCombo = (TFComboBox)findComponent("IDC_TEXTWIZARD_ENCODING_COMBO");
        encodingCombo.setEditable(false);
        encodingCombo.setRenderer(new EncodingCellRenderer());
        CharEncoding[] encodings = CharEncoding.getAll();
        // Fills the combo with every encoding CharEncoding.getAll returns. EncodingCellRenderer
        // controls how each entry is shown.
        for (int i = 0, length = encodings.length; i < length; ++i) {
            CharEncoding e = encodings[i];
            encodingCombo.addItem(e);
        }
        previewPane = (JScrollPane)findComponent("IDC_TEXTWIZARD_PREVIEW");
        previewPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        previewPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
        ((JTextArea)((JViewport)previewPane.getComponent(0)).getComponent(0)).setEditable(false);
    }
    
    protected void initData(){
        encodingCombo.addItemListener(this);
    }
    
    protected void onOk() {
        confirmed = true;
        dispose();
    }
    
    protected void onCancel() {
        confirmed = false;
        dispose();
    }
    
    public void itemStateChanged(ItemEvent e){
        CharEncoding selectedEncoding = (CharEncoding)encodingCombo.getSelectedItem();
        String encodingName = selectedEncoding.getName();
        AppContext.getInstance().setEncoding(encodingName);
        updatePreview();
    }
    
    private void updatePreview(){
        String text = null;
        try {
            // If the stored name is not a supported charset, the exception is printed, text stays
            // null, and the preview shows no text.
            text = new String(rawData, AppContext.getInstance().getEncoding());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        
        JViewport viewport = (JViewport)previewPane.getComponent(0);
        
        ((JTextArea)viewport.getComponent(0)).setText(text);
        
        // Resets the viewport after the text change.
        SwingUtilities.invokeLater(new ViewportResetTask(this, viewport));
    }
    
    /**
     * True only when the dialog was closed with OK.
     */
    public boolean isConfirmed() {
        return confirmed;
    }
    
    private boolean confirmed;
    private TFComboBox encodingCombo;
    private JScrollPane previewPane;
    private byte[] rawData;
}
