/*
 * A validator whose format check passes when MoneyDateFormats.parseMoneyValue accepts the value
 * under the stored strict flag; a ParseException yields false.
 */
package com.meltalor.ui;

import java.text.ParseException;

final class StrictDateValidator extends TextValidator {

	final boolean strict;

	StrictDateValidator(String value,String label,boolean strict) {
		super(value,label);
		this.strict = strict;
    }

	@Override
	protected boolean isValidFormat() {
		try {
	        MoneyDateFormats.parseMoneyValue(getValue(),strict);
	        return true;
        } 
		catch (ParseException e) {
        	return false;            
        }
    }
}
