package com.meltalor.a.editors;

import com.meltalor.account.Amount;
import com.meltalor.ui.Provider;
import com.meltalor.ui.Severity;
import com.meltalor.ui.StatusMessage;

/**
 * Supplies the payment editor's status message from the gap between the selected value and the
 * parsed amount. There is no message when the two match.
 */
class PaymentErrorSource implements Provider {
	final PaymentEditor editor;

	PaymentErrorSource(PaymentEditor editor) {
		this.editor = editor;
	}

	public StatusMessage getRoot() {
		Amount delta = editor.getSelectedValue().subtract(editor.parseAmount());
		if (delta.isZero()) {
			return null;
		}
		AllocationSettings settings = editor.recordDefinition.getSettings();
		// True when the gap's sign agrees with the customer setting, for example a positive gap
		// under customer settings.
		boolean receivable = (delta.isStrictlyPositive() == settings.isCustomer);
		// Allocations short of an advance payment's amount leave the rest in advance.
		if (!receivable && editor.isAdvancePayment())
			return null;
		String text = receivable ? settings.mismatchError : settings.mismatchWarning;
		return new StatusMessage(text, Severity.ERROR);
	}
}
