/*
 * Holds a key and value; empty when both are empty strings.
 */
package com.meltalor.a.actions;

class TextPair {

	boolean isEmpty() {
		return key.equals("") && value.equals("");
	}

	String key;
	String value;
}
