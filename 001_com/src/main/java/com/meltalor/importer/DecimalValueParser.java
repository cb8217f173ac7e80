/*
 * Parses import cell text as a signed decimal money amount, using the strict money format and
 * keeping the text's sign.
 */
package com.meltalor.importer;

import com.meltalor.ui.Formats;

import java.math.BigDecimal;
import java.text.ParseException;

class DecimalValueParser extends ValueParser {

	DecimalValueParser() {
		// can only construct from within the package
	}


	@Override
	public BigDecimal parse(String text) throws ParseException {
		return Formats.parseMoneyStrict(text, true).signedValue(true);
	}
}
