/*
 * Parses a cell as a calendar date with Formats' strict parser; ImportHelper.parseValue turns any
 * ParseException into an ImportException.
 */
package com.meltalor.importer;

import app.calendar.CalendarDate;
import com.meltalor.ui.Formats;

import java.text.ParseException;

class DateParser extends ValueParser {

	@Override
	public CalendarDate parse(String string) throws ParseException {
		return Formats.parseDateStrict(string);
	}
}
