/*
 * A validator whose format check passes exactly when MoneyDateFormats.parseDate accepts the value;
 * a ParseException becomes false instead of propagating.
 */
package com.meltalor.ui;

import java.text.ParseException;

final class DateValidator extends TextValidator {

	DateValidator(String value,String label) {
	    super(value,label);
    }
	
	@Override
    protected boolean isValidFormat() {
		try {
	        MoneyDateFormats.parseDate(getValue());
	        return true;
        } catch (ParseException e) {
        	return false;
        }
    }
}
