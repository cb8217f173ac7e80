package com.meltalor.swt.dialogs;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

/**
 * Every edit of the name field becomes the job's new name.
 */
class NameTextModifyListener implements ModifyListener {
	final NameDialog dialog;

	NameTextModifyListener(NameDialog dialog) {
		this.dialog = dialog;
	}

	public void modifyText(ModifyEvent e) {
		dialog.model.setName(dialog.nameText.getText());
	}
}
