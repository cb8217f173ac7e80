/*
 * A report cell whose rendered text is the string it was built with.
 */
package com.meltalor.report;

final class TextLabel extends Cell {
	final String text;

	TextLabel(final String text)
	{
		this.text = text;
	}

	@Override
	public String toString()
	{
		return text;
	}
}
