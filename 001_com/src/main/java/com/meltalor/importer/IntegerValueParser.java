/*
 * Parses import cell text as an integer, turning malformed text such as "12a" into a
 * ParseException at offset zero.
 */
package com.meltalor.importer;

import java.text.ParseException;

class IntegerValueParser extends ValueParser {

	IntegerValueParser() {
		// can only construct from within the package
	}


	@Override
	public Integer parse(String text) throws ParseException {
		try {
			return new Integer(text);
		} catch (NumberFormatException e) {
			throw new ParseException(e.getMessage(), 0);
		}
	}
}
