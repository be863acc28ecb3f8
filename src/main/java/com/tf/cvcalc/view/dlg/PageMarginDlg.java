/*
 * Margin page of the page-setup dialog. It is not a window itself: it looks up its controls by id
 * through the host PageSetupDialog and places a PageLayoutPreview in a panel. Changes to the six
 * margin spins highlight the matching margin in the preview, and the two centring check boxes set
 * the preview's indented and lowered flags. loadSettings copies PageSettings into the controls,
 * and saveSettings copies them back, then overrides the margins for an empty sheet. The print and
 * preview buttons go through listeners that validate and apply through the host.
 */
package com.tf.cvcalc.view.dlg;

import com.tf.common.control.TFSpinControl;
import com.tf.common.security.TFAclManager;
import com.tf.cvcalc.doc.PageSettings;
import com.tf.cvcalc.doc.SheetExtent;
import com.tf.cvcalc.view.Alerts;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class PageMarginDlg implements com.tf.common.event.ValueChangeListener,
		ItemListener, FocusListener
{
	private PageSetupDialog host;

	TFSpinControl topSpin;
	TFSpinControl rightSpin;
	TFSpinControl bottomSpin;
	TFSpinControl footerSpin;
	TFSpinControl headerSpin;
	TFSpinControl leftSpin;
	JCheckBox horizontalCheck;
	JCheckBox verticalCheck;
	JButton printButton;
	JButton printPreviewButton;
	PageLayoutPreview preview;

	private PageSettings settings;
	final int defaultMargin = 70;

	/**
	 * initControls must run first because addListeners and initSpinDefaults use the looked-up
	 * fields; settings is not read here, only in loadSettings and saveSettings.
	 */
	public PageMarginDlg(PageSetupDialog aHost, PageSettings aSettings)
	{
		this.host = aHost;
		initControls();
		this.settings = aSettings;
		addListeners();
		initSpinDefaults();
	}

	private void initControls()
	{
		topSpin = (TFSpinControl)host.findComponent("IDC_PAGESETUP_PAGEMARGIN_TOP_SPIN");
		leftSpin = (TFSpinControl)host.findComponent("IDC_PAGESETUP_PAGEMARGIN_LEFT_SPIN");
		bottomSpin = (TFSpinControl)host.findComponent("IDC_PAGESETUP_PAGEMARGIN_BOTTOM_SPIN");
		footerSpin = (TFSpinControl)host.findComponent("IDC_PAGESETUP_PAGEMARGIN_FOOTER_SPIN");
		rightSpin = (TFSpinControl)host.findComponent("IDC_PAGESETUP_PAGEMARGIN_RIGHT_SPIN");
		headerSpin = (TFSpinControl)host.findComponent("IDC_PAGESETUP_PAGEMARGIN_HEADER_SPIN");
		horizontalCheck = (JCheckBox)host.findComponent("IDC_PAGESETUP_PAGEMARGIN_HORIZONTAL");
		verticalCheck = (JCheckBox)host.findComponent("IDC_PAGESETUP_PAGEMARGIN_VERTICAL");
		printButton = (JButton)host.findComponent("IDC_PAGESETUP_PAGEMARGIN_PRINT");
		printPreviewButton = (JButton)host.findComponent("IDC_PAGESETUP_PAGEMARGIN_PRINTPREVIEW");

		// To support acl.
		com.tf.common.security.acl.AccessControl manager = TFAclManager.getAccessControl();
		// With no access-control manager both buttons stay enabled; otherwise each is disabled
		// unless its permission equals 1.
		if (manager != null)
		{
			if (manager.getPermission("file/print") != 1) {
				printButton.setEnabled(false);
			}
			if (manager.getPermission("file/print preview") != 1) {
				printPreviewButton.setEnabled(false);
			}
		}

		// The preview fills the placeholder panel from the resource through BorderLayout.CENTER.
		JPanel customPanel = (JPanel)host.findComponent("IDC_PAGESETUP_PAGEMARGIN_PREVIEW");
		preview = new PageLayoutPreview(this);
		customPanel.setLayout(new BorderLayout());
		customPanel.add(preview, BorderLayout.CENTER);
	}

	/**
	 * Child 2 of each spin control is cast to JTextField, so the spin's layout must keep its text
	 * field at that index; pressing Enter in a field fires the host's action listener.
	 */
	private void addListeners()
	{
		topSpin.addValueChangeListener(this);
		topSpin.getComponent(2).addFocusListener(this);
		((JTextField)topSpin.getComponent(2)).addActionListener(host);

		leftSpin.addValueChangeListener(this);
		leftSpin.getComponent(2).addFocusListener(this);
		((JTextField)leftSpin.getComponent(2)).addActionListener(host);

		bottomSpin.addValueChangeListener(this);
		bottomSpin.getComponent(2).addFocusListener(this);
		((JTextField)bottomSpin.getComponent(2)).addActionListener(host);

		footerSpin.addValueChangeListener(this);
		footerSpin.getComponent(2).addFocusListener(this);
		((JTextField)footerSpin.getComponent(2)).addActionListener(host);

		rightSpin.addValueChangeListener(this);
		rightSpin.getComponent(2).addFocusListener(this);
		((JTextField)rightSpin.getComponent(2)).addActionListener(host);

		headerSpin.addValueChangeListener(this);
		headerSpin.getComponent(2).addFocusListener(this);
		((JTextField)headerSpin.getComponent(2)).addActionListener(host);

		horizontalCheck.addItemListener(this);
		verticalCheck.addItemListener(this);
		// One shared listener sets the highlight to -1 when a non-margin control gains focus; a
		// change to a spin value sets it to that margin instead.
		MarginFocusListener mfl = new MarginFocusListener(this);
		horizontalCheck.addFocusListener(mfl);
		verticalCheck.addFocusListener(mfl);
		printButton.addFocusListener(mfl);
		printPreviewButton.addFocusListener(mfl);
		printButton.addActionListener(new PageMarginPrintListener(this));
		printPreviewButton.addActionListener(new PageMarginPreviewListener(this));
	}

	/**
	 * Every margin spin accepts decimals from 0 to 1000 in steps of 0.5 and shows one fraction
	 * digit; the preview button is hidden when the parent view is already in preview mode.
	 */
	private void initSpinDefaults()
	{
		double maxmargin = 1000.0;

		topSpin.setIntegerOnly(false);
		topSpin.setMinimum(0.0);
		topSpin.setMaximum(maxmargin);
		topSpin.setStep(0.5);
		topSpin.setFractionDigits(1);

		leftSpin.setIntegerOnly(false);
		leftSpin.setMinimum(0.0);
		leftSpin.setMaximum(maxmargin);
		leftSpin.setStep(0.5);
		leftSpin.setFractionDigits(1);

		bottomSpin.setIntegerOnly(false);
		bottomSpin.setMinimum(0.0);
		bottomSpin.setMaximum(maxmargin);
		bottomSpin.setStep(0.5);
		bottomSpin.setFractionDigits(1);

		footerSpin.setIntegerOnly(false);
		footerSpin.setMinimum(0.0);
		footerSpin.setMaximum(maxmargin);
		footerSpin.setStep(0.5);
		footerSpin.setFractionDigits(1);

		rightSpin.setIntegerOnly(false);
		rightSpin.setMinimum(0.0);
		rightSpin.setMaximum(maxmargin);
		rightSpin.setStep(0.5);
		rightSpin.setFractionDigits(1);

		headerSpin.setIntegerOnly(false);
		headerSpin.setMinimum(0.0);
		headerSpin.setMaximum(maxmargin);
		headerSpin.setStep(0.5);
		headerSpin.setFractionDigits(1);
		
		printPreviewButton.setVisible(!host.getParentView().isPreviewMode());
	}

	void loadSettings()
	{
		leftSpin.setValue(settings.getLeftMargin());
		topSpin.setValue(settings.getTopMargin());
		rightSpin.setValue(settings.getRightMargin());
		bottomSpin.setValue(settings.getBottomMargin());
		headerSpin.setValue(settings.getHeaderMargin());
		footerSpin.setValue(settings.getFooterMargin());

		horizontalCheck.setSelected(settings.isHorizontallyCentered());
		verticalCheck.setSelected(settings.isVerticallyCentered());
	}

	/**
	 * After the copy, the active sheet's extent is updated and checked: with no columns the left
	 * and right margins are forced to 100.0, and with no rows the top and bottom margins are. For
	 * example, a left margin of 20 entered for an empty sheet is stored as 100.0.
	 */
	void saveSettings()
	{
		settings.setLeftMargin(leftSpin.getValue());
		settings.setTopMargin(topSpin.getValue());
		settings.setRightMargin(rightSpin.getValue());
		settings.setBottomMargin(bottomSpin.getValue());
		settings.setHeaderMargin(headerSpin.getValue());
		settings.setFooterMargin(footerSpin.getValue());
		settings.setHorizontallyCentered(horizontalCheck.isSelected());
		settings.setVerticallyCentered(verticalCheck.isSelected());

		SheetExtent aExtent = host.getParentView().getBook().getActiveSheet().getExtent();
		aExtent.update();
		if (aExtent.getColumnCount() <= 0)
		{
			settings.setLeftMargin(100.0);
			settings.setRightMargin(100.0);
		}

		if (aExtent.getRowCount() <= 0)
		{
			settings.setTopMargin(100.0);
			settings.setBottomMargin(100.0);
		}
	}

	public final PageLayoutPreview getPreview()
	{
		return preview;
	}

	public boolean isPortrait()
	{
		return host.getPaperController().isPortrait();
	}

	/**
	 * The source is a spin's text field registered in addListeners, and its parent is cast to
	 * TFSpinControl so the whole value is selected.
	 */
	public void focusGained(FocusEvent e)
	{
		Object source = e.getSource();
		if (source instanceof Component) {
			((TFSpinControl)((Component)source).getParent()).selectText();
		}
	}

	public void focusLost(FocusEvent e)
	{
	}

	/**
	 * Highlight indices follow this order: 0 top, 1 left, 2 bottom, 3 footer, 4 right, 5 header.
	 */
	public void valueChanged(com.tf.common.event.ValueChangeEvent e)
	{
		// highlight the margin of the spin control that changed
		Object source = e.getSource();
		if (source == topSpin)
			preview.setHighlight(0);
		else if (source == leftSpin)
			preview.setHighlight(1);
		else if (source == bottomSpin)
			preview.setHighlight(2);
		else if (source == footerSpin)
			preview.setHighlight(3);
		else if (source == rightSpin)
			preview.setHighlight(4);
		else if (source == headerSpin)
			preview.setHighlight(5);
	}

	/**
	 * Both flags are recomputed from the current check states, whichever box fired the event.
	 */
	public void itemStateChanged(ItemEvent e)
	{
		if (this.horizontalCheck.isSelected()) {
			preview.setIndented(true);
		} else {
			preview.setIndented(false);
		}

		if (verticalCheck.isSelected()) {
			preview.setLowered(true);
		} else {
			preview.setLowered(false);
		}
	}

	/**
	 * Checks only that each of the six texts is non-empty; the content itself is not parsed here.
	 */
	final public boolean allFieldsFilled()
	{

		if (topSpin.getText().length() == 0 || bottomSpin.getText().length() == 0 || leftSpin.getText().length() == 0
				|| rightSpin.getText().length() == 0 || headerSpin.getText().length() == 0
				|| footerSpin.getText().length() == 0)
			return false;
		else
			return true;
	}

	/**
	 * Checks that every margin field has a value.
	 */
	public boolean validateInput()
	{
		// Shows a warning and returns false when any margin field is empty.
		if (!allFieldsFilled() )
		{
			Alerts.showMessage("ID_MSG_VALID_NUMBER_REQUIRED",
					JOptionPane.WARNING_MESSAGE);
			return false;
		}
		return true;
	}

	/**
	 * Static accessor that the print and preview listeners use to reach the host dialog.
	 */
	static PageSetupDialog getHost(PageMarginDlg dialog)
	{
		return dialog.host;
	}

}
