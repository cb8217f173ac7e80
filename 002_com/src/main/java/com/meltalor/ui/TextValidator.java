/*
 * Checks a text value for a label and returns the first failing rule as an error StatusMessage, or
 * null when every rule passes. The rules run in order: empty, format, option conflict, duplicate.
 * Subclasses override the format, duplicate and error-text hooks, and the static factories return
 * subclasses for dates and labelled text.
 */
package com.meltalor.ui;

import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.Validate;

/**
 * Validates an entered text value
 */
public class TextValidator implements ItemSource
{
	private String        value;
	protected final String    label;
	private final List options;

	public TextValidator(final String label, final String value) {
		this(label, value, null);
	}

	public TextValidator(final String label, final String value, final List options)
	{
		Validate.notNull(label);

		this.label   = label;
		this.options = options;

		// Going through setValue applies the non-null check to the initial value as well.
		setValue(value);
	}

	public void setValue(final String value) {
		Validate.notNull(value);

		this.value = value;
	}

	public String getValue() {
		return value;
	}

	public StatusMessage getSource() {
		if (value.equals("")) {
			return new StatusMessage(label + " must be entered", Severity.ERROR);
		} else if (! isValidFormat()) {
			return new StatusMessage("Invalid " + label + ": '" + value + "'",
				Severity.ERROR);
		} else if (hasConflict()) {
			return new StatusMessage(describeError(), Severity.ERROR);
		} else if (isDuplicate()) {
			return new StatusMessage(
				label + " '" + value + "' already exists", Severity.ERROR);
		}

		return null;
	}

	protected String describeError() {
		return "Unknown " + label + ": '" + value + "'";
	}

	protected boolean isDuplicate() {
		return false;
	}

	protected boolean isValidFormat() {
		return true;
	}

	protected boolean hasConflict() {
		// With no option list any value passes. With a list, the value must equal some option's
		// name ignoring case, so "cash" matches an option named "Cash".
		if (options == null) {
			return false;
		}

		return ! containsOption();
	}

	private boolean containsOption() {
		for (final Iterator it = options.iterator(); it.hasNext();) {
			// Every option must be a NamedValue, or this cast throws ClassCastException.
			final NamedValue name = (NamedValue) it.next();

			if (name.getName().equalsIgnoreCase(value)) {
				return true;
			}
		}

		return false;
	}

	public static TextValidator forDate(String value) {
		return new DateValidator("Date", value);
	}

	public static TextValidator forText(final String label, final String value,
		final boolean unique)
	{
		return new StrictDateValidator(label, value, unique);
	}
}
