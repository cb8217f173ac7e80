/*
 * A field validator whose format check passes when Formats.parseMoneyStrict accepts the value
 * under the stored lenient flag, and fails on a ParseException.
 */
package com.meltalor.ui;

import java.text.ParseException;

class LenientDateCheck extends FieldValidator {
	final boolean lenient;

	LenientDateCheck(String propertyName, String value, boolean lenient) {
		super(propertyName, value);
		this.lenient = lenient;
	}

	@Override
	protected boolean isValidFormat() {
		try {
			Formats.parseMoneyStrict(getValue(), lenient);
			return true;
		} catch (ParseException parseexception) {
			return false;
		}
	}
}
