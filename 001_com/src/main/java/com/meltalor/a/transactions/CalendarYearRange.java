/*
 * Date range widened to whole calendar years: the start moves to 1 January of the start date's
 * year, and the end moves to 31 December of the end date's year.
 */
package com.meltalor.a.transactions;

import app.calendar.CalendarDate;
import com.meltalor.ledger.DateRange;

public class CalendarYearRange extends DateRange {

    public CalendarYearRange(String label) {
        super(label);
    }

    @Override
	public CalendarDate getStart(CalendarDate from) {
        return new CalendarDate(from.getYear(), 1, 1);
    }

    @Override
	public CalendarDate getEnd(CalendarDate to) {
        return new CalendarDate(to.getYear(), 12, 31);
    }
}
