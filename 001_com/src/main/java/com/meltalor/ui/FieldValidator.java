/*
 * Checks one text field's value and returns the first problem as an error message, or null when
 * the value is accepted. getRoot runs the checks in a fixed order: empty, format, unknown,
 * duplicate. The format and duplicate checks always pass here and are hooks for subclasses. The
 * unknown check runs only when a list of existing entries was given.
 */
package com.meltalor.ui;

import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.Validate;

public class FieldValidator implements Provider {

	private String value;
	protected final String label;
	/**
	 * Raw list whose elements are cast to NamedEntry in containsValue; null turns the unknown
	 * check off.
	 */
	private final List existingItems;

	public FieldValidator(String label, String value) {
		this(label, value, null);
	}

	public FieldValidator(String label, String value, List existingItems) {
		Validate.notNull(label);
		this.label = label;
		this.existingItems = existingItems;

		setValue(value);
	}

	public void setValue(String value) {
		// Null is rejected by Validate, so getRoot can call value.equals without a null check.
		Validate.notNull(value);
		this.value = value;
	}

	public String getValue() {
		return value;
	}

	public StatusMessage getRoot() {
		// Example: label "Date" and value "" give "Date must be entered" before any other check
		// runs.
		if (value.equals(""))
			return new StatusMessage(label + " must be entered", Severity.ERROR);

		if (!isValidFormat())
			return new StatusMessage("Invalid " + label + ": '" + value + "'", Severity.ERROR);

		if (isUnknown()) {
			return new StatusMessage(getUnknownMessage(), Severity.ERROR);
		}

		if (isDuplicate()) {
			return new StatusMessage(label + " '" + value + "' already exists", Severity.ERROR);
		}

		return null;
	}

	protected String getUnknownMessage() {
		return "Unknown " + label + ": '" + value + "'";
	}

	/**
	 * @return false
	 */
	protected boolean isDuplicate() {
		return false;
	}

	/**
	 * @return true
	 */
	protected boolean isValidFormat() {
		return true;
	}

	protected boolean isUnknown() {
		return existingItems != null && !containsValue();
	}

	private boolean containsValue() {
		// Matches names case-insensitively, so "acme" counts as known when an entry is named
		// "Acme".
		for (Iterator i = existingItems.iterator(); i.hasNext();) {
			NamedEntry entry = (NamedEntry) i.next();

			if (entry.getName().equalsIgnoreCase(value))
				return true;
		}
		return false;
	}

	public static FieldValidator createDateValidator(String value) {
		return new DateEntry("Date", value);
	}

	public static FieldValidator createValidator(String label, String text, boolean canBackDate) {
		return new LenientDateCheck(label, text, canBackDate);
	}
}
