/*
 * A window menu entry for one document view. Its caption is the index plus the name of the
 * document at the view's path, and choosing it brings that view's window to the front.
 */
package com.tf.cvcalc.view.action;

import com.tf.cvcalc.doc.util.StringUtil;
import com.tf.cvcalc.view.DocumentView;
import com.tf.cvcalc.view.ui.ActionBase;

import java.awt.Window;
import java.awt.event.ActionEvent;

public class WindowMenuAction extends ActionBase {
	private DocumentView view;
	private int index;
	
	public WindowMenuAction(int index, DocumentView view){
		super("windowMenuAction", null);
		this.index = index;
		this.view = view;
		
		// The caption is computed only here, so a later path change does not update it, and a null
		// view leaves it unset.
		String menuString = getMenuString();
		if(menuString != null){
			putValue("MenuCaption", menuString);
		}
	}

	@Override
	protected String getIconPath() {
		return null;
	}

	@Override
	protected String getLongDescription() {
		return null;
	}

	@Override
	protected String getTooltip() {
		return null;
	}

	@Override
	protected String getMenuString() {
		if(view == null){
			return null;
		}
		
		String title = StringUtil.getDocumentName(view.getBookView().getArguments().getString("String Path", null));

        StringBuffer sb = new StringBuffer();
        // For index 2, the caption is "2 " followed by the document name.
        sb.append(index);
        sb.append(" ");
        sb.append(title);

        return sb.toString();
	}

	@Override
	public void actionPerformed(ActionEvent ev) {
		if(view instanceof Window){
			((Window) view).toFront();
		}
	}
}
