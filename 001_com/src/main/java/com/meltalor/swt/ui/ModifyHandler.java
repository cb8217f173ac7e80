/*
 * Pushes the ID field's full text into the dialog's transaction each time that text changes.
 */
package com.meltalor.swt.ui;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

class ModifyHandler implements ModifyListener {

	final GeneralTransactionDialog owner;

	ModifyHandler(GeneralTransactionDialog owner) {this.owner = owner;}

	@Override public void modifyText(ModifyEvent e) {
		// Sends the whole field text, not just the edited part.
		owner.transaction.setId(owner.idText.getText());
	}

}
