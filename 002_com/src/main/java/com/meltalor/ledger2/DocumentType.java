package com.meltalor.ledger2;

import app.calendar.CalendarDate;

public abstract class DocumentType {
	private final String label;
	
	/**
	 * The constructor is package-private, so subclasses must live in this package.
	 */
	DocumentType(String label) {
		this.label = label;
	}
	
	public abstract CalendarDate applyTo(CalendarDate proposed);

	public String getLabel() {
		return label;
	}
	
	public abstract String describe();
}
