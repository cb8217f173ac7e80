/*
 * Checks the date ranges each Period gives and how periods compare for equality. dateRanges takes
 * a reference day and the first day of the financial year, and returns the current range first,
 * then any comparison ranges. The range and ranges helpers build whole expected lists, so each
 * assertion compares entire lists.
 */
package com.meltalor.report2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import app.calendar.CalendarDate;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

class PeriodTest {

    /**
     * The reference day falls mid-month, so month-to-date ranges end partway through a month, and
     * it falls after YEAR_START, so the financial year spans two calendar years.
     */
    private static final CalendarDate TODAY = new CalendarDate(2009, 3, 15);
    private static final CalendarDate YEAR_START = new CalendarDate(2008, 4, 1);

    /**
     * Both ends are inclusive, as the month ranges ending on the 31st show.
     */
    private static DateRange range(int y1, int m1, int d1, int y2, int m2, int d2) {
        return new DateRange(new CalendarDate(y1, m1, d1), new CalendarDate(y2, m2, d2));
    }

    private static List<DateRange> ranges(DateRange... r) {
        // The comparisons hold because List.equals compares element by element, whatever the list
        // class.
        return Arrays.asList(r);
    }

    @Test
    void eachOfferedPeriodGivesItsRangesWithTheCurrentOneFirst() {
        assertEquals(ranges(range(2009, 3, 1, 2009, 3, 31)), Period.thisMonth().dateRanges(TODAY, YEAR_START));
        // Three months here counts the current month as the third, so the range runs from January
        // through March.
        assertEquals(ranges(range(2009, 1, 1, 2009, 3, 31)), Period.last3Months().dateRanges(TODAY, YEAR_START));
        // The month-ago range stops at the same day number, the 15th, in the previous month.
        assertEquals(ranges(range(2009, 3, 1, 2009, 3, 15), range(2009, 2, 1, 2009, 2, 15)),
                Period.monthToDateVsMonthAgo().dateRanges(TODAY, YEAR_START));
        assertEquals(ranges(range(2009, 1, 1, 2009, 3, 31), range(2008, 10, 1, 2008, 12, 31)),
                Period.last3MonthsVsPrevious3Months().dateRanges(TODAY, YEAR_START));
        assertEquals(ranges(range(2008, 4, 1, 2009, 3, 31)), Period.thisFinancialYear().dateRanges(TODAY, YEAR_START));
        assertEquals(ranges(range(2008, 4, 1, 2009, 3, 31), range(2007, 4, 1, 2008, 3, 31)),
                Period.financialYearVsYearAgo().dateRanges(TODAY, YEAR_START));
        assertEquals(5, Period.last5Months().dateRanges(TODAY, YEAR_START).size());
        // Index 4 is the fifth and last range, November, which is four months before March.
        assertEquals(range(2008, 11, 1, 2008, 11, 30), Period.last5Months().dateRanges(TODAY, YEAR_START).get(4));
    }

    @Test
    void monthToDateOnTheLastDayComparesWithTheWholeShorterMonth() {
        // From the 31st of March, the month-ago range cannot end on a 31st, so it ends on
        // February's last day, the 28th.
        assertEquals(ranges(range(2009, 3, 1, 2009, 3, 31), range(2009, 2, 1, 2009, 2, 28)),
                Period.monthToDateVsMonthAgo().dateRanges(new CalendarDate(2009, 3, 31), YEAR_START));
    }

    @Test
    void periodsAreEqualByKindAndLabelSoReselectingOneChangesNothing() {
        // Each factory call builds a new instance, so equality here is value equality, not
        // identity.
        assertEquals(Period.last3Months(), Period.last3Months());
        assertNotEquals(Period.last5Months(), Period.last12Months());
        assertNotEquals(Period.thisMonth(), Period.lastMonth());
        // A CustomPeriod compares by its ranges, so an empty one differs from one holding a range.
        assertEquals(new CustomPeriod(ranges(range(2009, 1, 1, 2009, 1, 31))),
                new CustomPeriod(ranges(range(2009, 1, 1, 2009, 1, 31))));
        assertNotEquals(new CustomPeriod(ranges(range(2009, 1, 1, 2009, 1, 31))), new CustomPeriod());
    }
}
