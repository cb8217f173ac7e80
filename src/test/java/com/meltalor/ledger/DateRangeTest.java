/*
 * Checks where preset date ranges start and end around a given day, naming the range in each
 * failure message. Each case passes a preset, a day, and the expected first and last day.
 */
package com.meltalor.ledger;

import static org.junit.jupiter.api.Assertions.assertEquals;

import app.calendar.CalendarDate;

import org.junit.jupiter.api.Test;

class DateRangeTest {

    private static void assertRange(DateRange range, CalendarDate day, CalendarDate start, CalendarDate end) {
        assertEquals(start, range.getStart(day), range.label + " start");
        assertEquals(end, range.getEnd(day), range.label + " end");
    }

    @Test
    void periodsAroundAGivenDay() {
        // 10 February 2024 is a Saturday.
        CalendarDate saturday = new CalendarDate(2024, 2, 10);
        assertRange(DateRange.TODAY, saturday, saturday, saturday);
        // Weeks run Monday to Sunday.
        assertRange(DateRange.THIS_WEEK, saturday, new CalendarDate(2024, 2, 5), new CalendarDate(2024, 2, 11));
        // A Monday starts its own week.
        assertRange(DateRange.THIS_WEEK, new CalendarDate(2024, 2, 5), new CalendarDate(2024, 2, 5), new CalendarDate(2024, 2, 11));
        // 2024 is a leap year, so February ends on the 29th.
        assertRange(DateRange.THIS_MONTH, saturday, new CalendarDate(2024, 2, 1), new CalendarDate(2024, 2, 29));
        assertRange(DateRange.THIS_MONTH, new CalendarDate(2023, 12, 31), new CalendarDate(2023, 12, 1), new CalendarDate(2023, 12, 31));
        // 3 December to 1 March counting both ends: 29 + 31 + 29 + 1 = 90 days.
        assertRange(DateRange.LAST_90_DAYS, new CalendarDate(2024, 3, 1), new CalendarDate(2023, 12, 3), new CalendarDate(2024, 3, 1));
        // ANY_TIME ignores the day and spans the whole calendar.
        assertRange(DateRange.ANY_TIME, saturday, CalendarDate.MIN_DATE, CalendarDate.MAX_DATE);
    }
}
