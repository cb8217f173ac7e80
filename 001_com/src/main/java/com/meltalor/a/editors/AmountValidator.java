/*
 * Checks a payment editor's parsed amount and returns an error message when it is zero or has the
 * wrong sign, or null when it passes.
 */
package com.meltalor.a.editors;

import com.meltalor.account.Amount;
import com.meltalor.ui.Provider;
import com.meltalor.ui.Severity;
import com.meltalor.ui.StatusMessage;

class AmountValidator implements Provider {
	
	final PaymentEditor editor;

	AmountValidator(PaymentEditor editor) {
		this.editor = editor;
	}

	public StatusMessage getRoot() {
		Amount amount = editor.parseAmount();
		if (amount.isZero()) {
			return new StatusMessage(editor.getPlainLabel() + " cannot be zero",
					Severity.ERROR);
		}
		// the sign has to match the expected one unless either sign is allowed
		boolean positive = amount.compareValue(Amount.ZERO) > 0;
		if (positive != editor.recordDefinition.getOptions().positive &&
				!editor.recordDefinition.getOptions().allowNegative) {
			return new StatusMessage(editor.getPlainLabel() + " must be positive",
					Severity.ERROR);
		}
		return null;
	}
	
}
