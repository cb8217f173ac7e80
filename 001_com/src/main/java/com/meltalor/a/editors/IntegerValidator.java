/*
 * Accepts only integer text in a credit-terms field, and only while the page is in days mode;
 * otherwise getRoot returns null and reports no problem.
 */
package com.meltalor.a.editors;

import com.meltalor.ui.FieldValidator;
import com.meltalor.ui.StatusMessage;

class IntegerValidator extends FieldValidator {
	
	final CreditTermsPage page;

	IntegerValidator(CreditTermsPage page, String label, String value) {
		super(label, value);
		this.page = page;
	}
	
	@Override
	public StatusMessage getRoot() {
		return page.daysMode ? super.getRoot() : null;
	}
	
	@Override
	protected boolean isValidFormat() {
		try {
			Integer.parseInt(getValue());
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}
	
}
