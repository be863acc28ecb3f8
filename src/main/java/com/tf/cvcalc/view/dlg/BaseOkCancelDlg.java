package com.tf.cvcalc.view.dlg;

import com.tf.common.abs.ResourceDialog;
import com.tf.cvcalc.view.DocumentView;
import com.tf.cvcalc.view.chart.util.ChartUtil;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JButton;

/**
 * Template for OK/Cancel dialogs. The constructors call setupDialog, so the abstract hooks run
 * inside super(), before any subclass field initializers or constructor body.
 */
abstract public class BaseOkCancelDlg extends ResourceDialog implements
		ActionListener, KeyListener, ComponentListener
{

	private DocumentView view;

	/** The OK button of this dialog. */
	protected JButton okButton;

	/** The Cancel button of this dialog. */
	protected JButton cancelButton;

	/** A working mode... */
	private int mode;

	/**
	 * Creates Dialog according to the specified
	 * document view and modal option.
	 * @param aView
	 * @param isModal
	 */
	public BaseOkCancelDlg(DocumentView aView, boolean isModal) {

		// The owner frame is derived from the view.
		super(ChartUtil.getOwnerFrame(aView),
					isModal);
		this.view = aView;
		setupDialog();
	}

	/**
	 * Creates Dialog.
	 *
	 * @param aView the view of the document this dialog works on.
	 * @param isModal
	 * @param theMode
	 */
	public BaseOkCancelDlg(DocumentView aView, boolean isModal, int theMode)
	{

		super(ChartUtil.getOwnerFrame(aView), isModal);
		this.view = aView;
		// The other constructor leaves mode at 0.
		mode = theMode;
		setupDialog();
	}

	/**
	 * Sets up this dialog.
	 */
	protected void setupDialog()
	{
		// Resources must be loaded before any lookupComponent call in the steps that follow.
		loadResources(); // From resource.
		bindButtons();
		addButtonListeners(); // default behavior. This method can be override
								// to exclude the button event from subclasses.
		bindControls();
		// Runs after bindControls, so the controls are already bound.
		initData();
		setResizable(false);
		// This dialog listens to its own component events. The handlers here are empty, for
		// subclasses to override.
		this.addComponentListener(this);
	}

	/**
	 * Invoked when resources are supplied.
	 */
	abstract protected void loadResources();

	/**
	 * Invoked when controls are ready to be manipulated.
	 */
	abstract protected void bindControls();

	/**
	 * Invoked when initialization are needed.
	 */
	abstract protected void initData();

	/**
	 * Invoked when the OK button is pressed.
	 */
	abstract protected void onOk();

	/**
	 * Invoked when the Cancel button is pressed.
	 */
	abstract protected void onCancel();

	/**
	 * Looks up the OK and Cancel buttons.
	 */
	protected void bindButtons()
	{
		// On a failed lookup the trace is printed and the buttons may stay null.
		// addButtonListeners checks for null.
		try {
			okButton = (JButton)lookupComponent("IDC_OK");
			cancelButton = (JButton)lookupComponent("IDC_CANCEL");
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	/**
	 * Adds default OK/Cancel button listener. This method can be override to
	 * exclude the button event from subclasses.
	 */
	protected void addButtonListeners()
	{
		if (okButton != null) {
			okButton.addActionListener(this);
		}
		if (cancelButton != null) {
			cancelButton.addActionListener(this);
		}
	}

	/**
	 * Returns the mode of working.
	 */
	protected int getMode()
	{
		return mode;
	}

	/**
	 * @param id the component's id
	 * @return the component
	 */
	public Object findComponent(String id)
	{
		return lookupComponent(id);
	}

	// //////////////////////////////////////////////////////////////////////////////////////////////////////////////
	// / EventListeners
	// ////////////////////////////////////////////////////////////////////////////////////////////////////////////

	/**
	 * Receives ActionEvent.
	 *
	 * @param event the ActionEvent listened.
	 */
	public void actionPerformed(ActionEvent event)
	{
		// Events from any other source are ignored here.
		if (event.getSource() == okButton) {
			onOk();
		} else if (event.getSource() == cancelButton) {
			onCancel();
		}
	}

	public void keyReleased(KeyEvent e)
	{

	}

	public void keyPressed(KeyEvent e)
	{

	}

	public void keyTyped(KeyEvent e)
	{
	}

	/**
	 * Returns the document view of this dialog.
	 *
	 * @return a document view.
	 */
	public DocumentView getView()
	{
		return view;
	}

	/*
	 * (non-Javadoc)
	 * @see java.awt.event.ComponentListener#componentHidden(java.awt.event.ComponentEvent)
	 */
	public void componentHidden(ComponentEvent e)
	{}

	/*
	 * (non-Javadoc)
	 * @see java.awt.event.ComponentListener#componentShown(java.awt.event.ComponentEvent)
	 */
	public void componentShown(ComponentEvent e)
	{}

	/*
	 * (non-Javadoc)
	 * @see java.awt.event.ComponentListener#componentMoved(java.awt.event.ComponentEvent)
	 */
	public void componentMoved(ComponentEvent e)
	{}

	/*
	 * (non-Javadoc)
	 * @see java.awt.event.ComponentListener#componentResized(java.awt.event.ComponentEvent)
	 */
	public void componentResized(ComponentEvent e)
	{}
}
