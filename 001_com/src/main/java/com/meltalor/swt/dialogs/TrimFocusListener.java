/*
 * When a field in the default VAT rates dialog loses focus, replaces its text with the result of
 * Formats.normalizeRate on it, so the normalized form is what stays shown.
 */
package com.meltalor.swt.dialogs;

import com.meltalor.ui.Formats;

import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.widgets.Text;

class TrimFocusListener extends FocusAdapter {
	final Text textField;
	final DefaultVatRatesDialog owner;

	TrimFocusListener(DefaultVatRatesDialog owner, Text textField) {
		this.owner = owner;
		this.textField = textField;
	}

	public void focusLost(FocusEvent e) {
		// Reformat the entered value
		textField.setText(Formats.normalizeRate(textField.getText()));
	}
}
