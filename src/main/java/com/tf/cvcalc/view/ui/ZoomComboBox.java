/*
 * Editable combo box with fixed zoom percentages; its text field shows the zoom of the active
 * sheet. getZoomValue parses that text into a fraction, and setZoomValue formats a fraction as a
 * percent item. Zoom or view property events call refreshZoom, which reads the sheet's zoom
 * through the enclosing DocumentView. initialize caches the editor's text field, so it must run
 * before the display text accessors are used.
 */
package com.tf.cvcalc.view.ui;

import com.tf.cvcalc.base.PropertyObserver;
import com.tf.cvcalc.view.Alerts;
import com.tf.cvcalc.view.DocumentView;
import com.tf.cvcalc.view.BookView;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.text.DecimalFormat;

import javax.swing.JFrame;
import javax.swing.JTextField;

/**
 * Editable combo box showing the zoom of the active book view.
 */
public class ZoomComboBox extends SuppressableComboBox implements PropertyObserver {

	public static final String COMPONENT_NAME = "ZoomComboBox";
	
	public static final String[] ZOOM_LEVELS = { "200%", "150%", "125%", "100%", "75%", "50%", "25%" };
	
	JTextField textField = null;
	
	/**
	 * The percent pattern multiplies by 100 and rounds to a whole number, so 0.75f becomes 75%.
	 */
	private DecimalFormat percentFormat = new DecimalFormat("#%");

	public ZoomComboBox() {
		super(ZOOM_LEVELS);
		initialize();
	}
	
	public void setDisplayText(String text) {
		textField.setText(text);
	}

	public String getDisplayText() {
		return textField.getText();
	}

	public void actionPerformed(ActionEvent e) {
		fireActionEvent();
	}//method actionPerformed().

	/**
	 * Initialize this.
	 */
	public void initialize() {
		setName(COMPONENT_NAME);
		setEditable(true);
		// The cast requires the editor component to be a JTextField. It is cached for
		// setDisplayText and getDisplayText.
		textField = (JTextField) getEditor().getEditorComponent();
		setSelectedItem("100%");
	}//method initialize().

	public final float getZoomValue() throws NumberFormatException {
		String displayText = getDisplayText();
		// The percent sign is blanked and trimmed, then the text is parsed as a double and
		// truncated to an int before scaling. 125% gives 1.25 and 37.9% gives 0.37. Empty or
		// non-numeric text throws NumberFormatException.
		return (float) (Double.valueOf(displayText.replace('%', ' ').trim()).intValue() * .01);
	}

	public final void setZoomValue(float zoomV) {
		String displayText = percentFormat.format(zoomV);
		getModel().setSelectedItem(displayText);
	}
	
	private JFrame getTopFrame() {
		
		Component component = getParent();
		while (!(component instanceof JFrame)){
			component = component.getParent();
		}
		
		return (JFrame)component;
	}
	
	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		
		// A hidden box ignores events, so its zoom can stay stale until the next event after it
		// becomes visible.
		if(!isVisible()) {
			return;
		}
		
		String p = evt.getPropertyName();
		if(Alerts.isViewProperty(p)
				|| p == "zoom") {
			refreshZoom();
		}
	}//method propertyChange()
	
	private void refreshZoom(){
		// Only a DocumentView top-level ancestor is handled. A missing book view, or a scroll
		// state without a pane, leaves the shown zoom unchanged.
		Container c = getTopLevelAncestor();
		if(c instanceof DocumentView){
			DocumentView dv = (DocumentView)c;
			
			BookView bv = dv.getBookView();
			if(bv == null) {
				return;
			}
			if(bv.getScrollState().getPane() == null){
				return;
			}
			
			setZoomValue(bv.getSheet().getZoom());
		}
	}//method refreshZoom()

}//class ZoomComboBox.
