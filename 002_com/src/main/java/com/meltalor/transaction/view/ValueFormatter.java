/*
 * Pairs a LabelFactory with two values and formats either value for a given LabelEntry by passing
 * it to createLabel.
 */
package com.meltalor.transaction.view;

public class ValueFormatter {
	
	public LabelFactory formatter;
	public Object first;
	public Object second;
	
	public ValueFormatter(LabelFactory formatter, Object first, Object second) {
		this.formatter = formatter;
		this.first = first;
		this.second = second;
	}

	public String formatFirst(LabelEntry entry) {
		return formatter.createLabel(entry, first);
	}

	public String formatSecond(LabelEntry entry) {
		return formatter.createLabel(entry, second);
	}
}
