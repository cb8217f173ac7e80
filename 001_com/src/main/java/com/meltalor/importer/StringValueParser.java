package com.meltalor.importer;

class StringValueParser extends ValueParser {

	StringValueParser() {
		// can only construct from within the package
	}


	@Override
	public String parse(String text) {
		return text;
	}


	/**
	 * A missing text field reads as "" rather than null.
	 */
	@Override
	public String defaultValue() {
		return "";
	}
}
