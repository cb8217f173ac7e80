/*
 * Holds a fixed-length list of dates as editable text, one string per position, formatted from the
 * initial CalendarDate values. Text typed through setValue is normalised by Formats before it is
 * stored. getValidationError reports the first empty or unparseable entry. save refuses to run
 * while such an error exists; otherwise it parses every entry strictly and fires the resulting
 * list to the listeners registered through getModel.
 */
package com.meltalor.a.editors;

import app.calendar.CalendarDate;
import com.meltalor.ui.Formats;
import com.meltalor.util.ListenerRegistry;
import com.meltalor.util.ListenerSet;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public class DateFieldGroup {
	ListenerSet model;
	private String[] values;

	public DateFieldGroup(List initialValue) {
		model = new ListenerSet();
		// The array length is fixed here, so setValue and getValue accept only indexes below the
		// initial list's size.
		values = new String[initialValue.size()];

		for (int i = 0; i < initialValue.size(); i++)
			values[i] = Formats.formatDate((CalendarDate) initialValue.get(i));
	}

	public ListenerRegistry getModel() {
		return model;
	}

	public void setValue(int i, String text) {
		values[i] = Formats.formatDateText(text);
	}

	public String getValue(int i) {
		return values[i];
	}

	public void save() {
		// Each value has already been parsed with the same strict method here, so the catch below
		// only turns the checked exception into an unchecked one.
		if (getValidationError() != null)
			throw new IllegalStateException(getValidationError());

		try {
			List parsedDates = new ArrayList();

			for (String dateText : values)
				parsedDates.add(Formats.parseDateStrict(dateText));

			model.fire(parsedDates);
		} catch (ParseException parseexception) {
			throw new RuntimeException(parseexception);
		}
	}

	public int size() {
		return values.length;
	}

	/**
	 * Entries are checked in order and the first failure wins; an empty group returns null.
	 */
	public String getValidationError() {
		for (String text : values) {
			if (text.equals(""))
				return "Date must be entered";

			try {
				Formats.parseDateStrict(text);
			} catch (ParseException parseException) {
				return "Invalid Date: " + text;
			}
		}

		return null;
	}
}
