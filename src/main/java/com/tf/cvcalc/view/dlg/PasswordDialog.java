package com.tf.cvcalc.view.dlg;

import com.tf.cvcalc.base.util.StringUtil;
import com.tf.cvcalc.view.DocumentView;

import javax.swing.JLabel;
import javax.swing.JPasswordField;

public class PasswordDialog extends BaseOkCancelDlg {

	DocumentView frame;
	
	private JLabel descriptionLabel;
	private JPasswordField passwordField;
	
	private String protectedName;
	
	private String password;
	
	public PasswordDialog(DocumentView frame, boolean modal, String protectedName) {
        super(frame, modal);
        this.frame = frame;
        this.protectedName = protectedName;
        
        // descriptionLabel must already be set here; only bindControls assigns it.
        updateDescription();
    }

	private void updateDescription() {
		// Names longer than 8 characters are cut to 8 and "..." is added, e.g. "abcdefghij"
		// becomes "abcdefgh...". A null name throws.
		if (protectedName.length() > 8) {
			protectedName = protectedName.substring(0, 8) + "...";
		}
		
		// The label's resource text is used as the pattern, with the name as its argument.
		String text = StringUtil.format(
				descriptionLabel.getText(), protectedName);
		
		descriptionLabel.setText(text);
	}
	
	protected void bindControls() {
		descriptionLabel = (JLabel) findComponent(
				"IDC_PASSWORD_PROTECT_DESCRIPTION");
		passwordField = (JPasswordField) findComponent(
				"IDC_PASSWORD_PASSWORD_TEXTFIELD");
	}

	protected void loadResources() {
		loadDialogResource("com/tf/cvcalc/view/resources/PasswordDlg.ui",
				"com.tf.cvcalc.doc.resources.CVDlgResource", getClass().getClassLoader());
	}
	
	protected void initData() {
	}
	
	protected void onCancel() {
		// Null means cancelled, unlike OK with a blank field, which gives "".
		password = null;
		dispose();
	}
	
	protected void onOk() {
		char[] pwd = passwordField.getPassword();
		// Surrounding whitespace is trimmed, so a field of only spaces gives "".
		password = String.valueOf(pwd).trim();
		
		dispose();
	}
	
	public String getPassword() {
		return password;
	}
}
