/*
 * Listener that ignores the value it is passed and instead copies the dialog's date field text
 * into its transaction.
 */
package com.meltalor.swt.ui;

import com.meltalor.util.IListener2;

class StringCallback implements IListener2<String> {

	final GeneralTransactionDialog dialog;

	StringCallback(final GeneralTransactionDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onEvent(final String newValue) {
		dialog.transaction.setDateText(dialog.dateField.getText());
	}

}
