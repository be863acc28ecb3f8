/*
 * Asks for a zoom level as a fraction, where 1.0 means 100 percent, using seven radio buttons and
 * a custom spin. setZoom maps a fraction onto a button, or onto the custom spin, before the dialog
 * is shown. getZoom maps the selected button back to a fraction. onOk accepts only 0.1 to 4.0 and
 * sets confirmed, which callers read through isConfirmed. Escape closes the dialog and Enter goes
 * through onOk, as keyPressed shows.
 */
package com.tf.cvcalc.view.dlg;

import com.tf.common.control.TFSpinControl;
import com.tf.common.util.ComponentUtils;
import com.tf.cvcalc.view.Alerts;
import com.tf.cvcalc.view.DocumentView;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.ButtonGroup;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;

/**
 * A dialog box that allows for entering the document view zoom level.
 *
 */

public class ZoomDialog extends BaseOkCancelDlg implements KeyListener, ActionListener {

 /**
  * Index order is 25, 50, 75, custom, 100, 150, 200, so index 3 is the custom entry, not 100
  * percent.
  */
 JRadioButton[] zoomButtons;
 TFSpinControl customSpin;
 ButtonGroup zoomGroup = new ButtonGroup();
 boolean confirmed = false;
 String title = "";
 /**
  * Defaults to 4 (100 percent) and changes only in setZoom. Clicking a radio button does not
  * update it.
  */
 private int selectedZoomIndex = 4;

 public ZoomDialog(DocumentView owner, String titlename) {
        super(owner, true);
        title = titlename;
        configureSpin();
        ComponentUtils.installKeyListener(this, this);
        addWindowListener(new FocusOpenedAdapter(this));
 }

   private void configureSpin() {
        customSpin.setMinimum(10.0);
        customSpin.setMaximum(400.0);
        customSpin.setUnitVisible(true);
        customSpin.setUnit("%");
        customSpin.setValue(100.0);
        customSpin.setRangeChecked(true);
        customSpin.setIntegerOnly(true);
        customSpin.setStep(5.0);
        // Grouping all seven buttons lets only one be selected at a time.
        for (int i = 0; i < 7; i++) {
            zoomGroup.add(zoomButtons[i]);
        }
        this.addWindowListener(new ValidateOnOpenListener(this));
        setResizable(false);
    }
    public void keyPressed(KeyEvent ev) {
        // Closes without calling onCancel, so confirmed keeps whatever value it already had.
        if(ev.getKeyCode() == KeyEvent.VK_ESCAPE){
          setVisible(false);
          dispose();
        }
        // Enter goes through the same range check as the OK button.
        if(ev.getKeyCode() == KeyEvent.VK_ENTER){
          onOk();
        }
    }
    public void keyTyped(KeyEvent ev) {
    }
    public void keyReleased(KeyEvent ev) {
    }
    public void actionPerformed(ActionEvent ev){
        super.actionPerformed(ev);
        Object obj = ev.getSource();
        if(obj instanceof JRadioButton){
          // The spin is enabled only while the custom button is chosen, and it gets focus so
          // typing goes straight into it.
          if(obj.equals(zoomButtons[3])){
            customSpin.setEnabled(true);
            customSpin.requestFocus();
          } else{
            customSpin.setEnabled(false);
          }
        }
    }
    /**
     * @param percent length percent,set radio-button selected and set text in text field.
     */
    public void setZoom(float percent) {
        customSpin.setEnabled(false);
        // Fractions are compared exactly, so only the six preset values pick a preset button.
        // Anything else, such as 0.3f, falls to the custom button.
        if (percent == 0.25f) {
            zoomButtons[0].setSelected(true);
            selectedZoomIndex = 0;
        } else if (percent == 0.5f) {
            zoomButtons[1].setSelected(true);
            selectedZoomIndex = 1;
        } else if (percent == 0.75f) {
            zoomButtons[2].setSelected(true);
            selectedZoomIndex = 2;
        } else if (percent == 1.0f) {
            zoomButtons[4].setSelected(true);
            selectedZoomIndex = 4;
        } else if (percent == 1.5f) {
            zoomButtons[5].setSelected(true);
            selectedZoomIndex = 5;
        } else if (percent == 2.0f) {
            zoomButtons[6].setSelected(true);
            selectedZoomIndex = 6;
        } else {
            zoomButtons[3].setSelected(true);
            selectedZoomIndex = 3;
            // For example, 0.3f times 100 is about 30.000002, which rounds to 30, so the spin
            // shows 30 percent.
            customSpin.setValue(Math.round(percent * 100));
            customSpin.setEnabled(true);
        }
    }

    public float getZoom() {
        if (zoomButtons[0].isSelected()) {
            return 0.25f;
        } else if (zoomButtons[1].isSelected()) {
            return 0.5f;
        } else if (zoomButtons[2].isSelected()) {
            return 0.75f;
        } else if (zoomButtons[3].isSelected()) {
            // The spin holds a whole percent, so 125 becomes 1.25.
            return (float)(customSpin.getValue() * 0.01);
        } else if (zoomButtons[4].isSelected()) {
            return 1.0f;
        } else if (zoomButtons[5].isSelected()) {
            return 1.5f;
        } else if (zoomButtons[6].isSelected()) {
            return 2.0f;
        }
        // Returned when no button is selected.
        return 1.0f;
    }

    public boolean isConfirmed() {
        return confirmed;
    }

    protected void bindControls() {
        zoomButtons = new JRadioButton[7];
        zoomButtons[0] = (JRadioButton) findComponent("IDC_ZOOM_25");
        zoomButtons[1] = (JRadioButton) findComponent("IDC_ZOOM_50");
        zoomButtons[2] = (JRadioButton) findComponent("IDC_ZOOM_75");
        zoomButtons[3] = (JRadioButton) findComponent("IDC_ZOOM_CUSTOM");
        zoomButtons[4] = (JRadioButton) findComponent("IDC_ZOOM_100");
        zoomButtons[5] = (JRadioButton) findComponent("IDC_ZOOM_150");
        zoomButtons[6] = (JRadioButton) findComponent("IDC_ZOOM_200");

        customSpin = (TFSpinControl) findComponent("IDC_ZOOM_CUSTOM_SPIN");
        // Stays disabled until the custom button is clicked or setZoom chooses it.
        customSpin.setEnabled(false);
    }

    protected void onCancel() {
        confirmed = false;
        setVisible(false);
        dispose();
    }

    protected void onOk() {
        float zoom = getZoom();

        // Same 10 to 400 percent bounds as the spin; presets always lie inside, so only a custom
        // value can fail, an empty one (NaN) too, and focus returns to the spin to fix it.
        if (!(zoom >= 0.1 && zoom <= 4.00)) {
            Alerts.showMessage("ID_MSG_NUMBER_BETWEEN_10AND400", JOptionPane.WARNING_MESSAGE);
            customSpin.requestFocus();
            customSpin.selectText();
            return;
        } else {
            // Only a value that passes the range check sets confirmed and closes the dialog.
            confirmed = true;
            setVisible(false);
            dispose();
        }
    }

    protected void initData() {
        zoomButtons[0].addActionListener(this);
        zoomButtons[1].addActionListener(this);
        zoomButtons[2].addActionListener(this);
        zoomButtons[3].addActionListener(this);
        zoomButtons[4].addActionListener(this);
        zoomButtons[5].addActionListener(this);
        zoomButtons[6].addActionListener(this);
    }

    protected void loadResources() {
        loadDialogResource(                
           "com/tf/cvcalc/view/resources/ZoomDlg.ui",
           "com.tf.cvcalc.doc.resources.CVDlgResource",
           getClass().getClassLoader());
    }

    /**
     * Gives same-package code the preset index last set by setZoom, without exposing the field.
     */
    static int getSelectedZoomIndex(ZoomDialog dialog) {
        return dialog.selectedZoomIndex;
    }
}
