/*
 * Copies each edit of the account dialog's name field into the model, then calls populateFields so
 * status, banner and other fields follow the new name.
 */
package com.meltalor.swt.dialogs;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

class AccountNameModifyListener implements ModifyListener {
	final AccountDialog dialog;

	AccountNameModifyListener(AccountDialog dialog) {
		this.dialog = dialog;
	}

	public void modifyText(ModifyEvent e) {
		dialog.account.setName(dialog.nameText.getText());
		dialog.populateFields();
	}
}
