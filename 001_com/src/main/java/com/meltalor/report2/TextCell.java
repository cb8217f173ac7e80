/*
 * A Cell holding fixed text that toString returns as is.
 */
package com.meltalor.report2;

class TextCell extends Cell {

	final String text;
	
	TextCell(String text) {
		this.text = text;
	}
	
	@Override
	public String toString() {
		return text;
	}

}
