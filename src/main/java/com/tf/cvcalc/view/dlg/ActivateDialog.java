/*
 * Shows a list of strings and reports the chosen row's index to a SelectionListener, then closes.
 * A row is chosen by OK or by double-clicking it, and both paths go through chooseSelected. Cancel
 * only disposes the dialog, so the listener is not called.
 */
package com.tf.cvcalc.view.dlg;

import com.tf.cvcalc.view.DocumentView;
import com.tf.cvcalc.view.SelectionListener;

import java.awt.event.ActionListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

/**
 * <p>
 * ActivateDialog. <br>
 * The ActivateDialog is a class for construction the dialog shown UI of the
 * activate window.
 */
public class ActivateDialog extends BaseOkCancelDlg implements ActionListener, MouseListener, KeyListener {
  private JList listBox;
  private SelectionListener selectionListener;

  public ActivateDialog(DocumentView owner, SelectionListener selectionListener, boolean modal, String[] list) {
        super(owner, modal);
        this.selectionListener = selectionListener;
        for (int i=0; i<list.length; i++)
            System.out.println("list["+i+"] = " + list[i]);
        // listBox must already be bound by bindControls before this point.
        listBox.setListData(list);
        
        // Preselects the first row so that OK with no click picks it. On an empty list no row is
        // selected, and chooseSelected then does nothing.
        listBox.setSelectedIndex(0);
        listBox.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    }

  protected final void loadResources() {
      loadDialogResource(
                   "com/tf/cvcalc/view/resources/ActivateDlg.ui", 
                   "com.tf.cvcalc.doc.resources.CVDlgResource",
                   getClass().getClassLoader());    		
  }
  
          
  protected void bindControls(){  	
  	listBox = (JList) findComponent("IDC_ACTIVATE_LIST");
  	
  	// put the list into the dialog's scroll pane
  	((JScrollPane) ((JPanel) ((JPanel) getContentPane().getComponent(0)).getComponent(0)).getComponent(1)).setViewportView(listBox);
  }
  
  protected void initData() {
	  listBox.addMouseListener(this);
	  listBox.addKeyListener(this);
  }
  
  protected final void onOk() {
	  chooseSelected();
	}
  
  protected void onCancel() {
      dispose();
	}

/**
 * The MouseListener implementations.
 */

public void mouseClicked(final MouseEvent evt) {
	// Only an exact count of 2 triggers a choice, so a third click in the same burst does not fire
	// it again.
	if (evt.getClickCount() == 2) {
		// 마우스 더블 클릭
		chooseSelected();
	}
}

public void mouseEntered(MouseEvent evt) {
}

public void mouseExited(MouseEvent evt) {
}

public void mousePressed(MouseEvent evt) {
}

public void mouseReleased(MouseEvent evt) {
}

public void chooseSelected() {
	int i = listBox.getSelectedIndex();
	// -1 means nothing is selected. The dialog then stays open and the listener is not called.
	if (i != -1) {
		selectionListener.select(i);
		dispose();
	}	
}

}
