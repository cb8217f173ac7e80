package com.meltalor.ledger;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

import app.calendar.CalendarDate;

class DateRangeTest {

	private static void assertRange(DateRange range, CalendarDate now, CalendarDate start, CalendarDate end) {
		assertEquals(start, range.getStart(now), range.label + " start");
		assertEquals(end, range.getEnd(now), range.label + " end");
	}

	@Test
	void periodsOfferedByTheListFilter() {
		CalendarDate wednesday = new CalendarDate(2020, 2, 19);
		CalendarDate sunday = new CalendarDate(2020, 2, 23);
		assertRange(DateRange.TODAY, wednesday, wednesday, wednesday);
		// Weeks run Monday to Sunday, also when today is the Sunday.
		assertRange(DateRange.THIS_WEEK, wednesday, new CalendarDate(2020, 2, 17), sunday);
		assertRange(DateRange.THIS_WEEK, sunday, new CalendarDate(2020, 2, 17), sunday);
		assertRange(DateRange.THIS_MONTH, wednesday, new CalendarDate(2020, 2, 1), new CalendarDate(2020, 2, 29));
		assertRange(DateRange.LAST_90_DAYS, wednesday, new CalendarDate(2019, 11, 22), wednesday);
		assertRange(DateRange.ANY_TIME, wednesday, CalendarDate.MIN_DATE, CalendarDate.MAX_DATE);
	}

	@Test
	void financialYearIsLeftToTheModel() {
		// JournalModel.setPeriod takes the financial year from the book; the range itself has no bounds.
		assertThrows(UnsupportedOperationException.class,
				() -> DateRange.THIS_FINANCIAL_YEAR.getStart(new CalendarDate(2020, 2, 19)));
	}
}
