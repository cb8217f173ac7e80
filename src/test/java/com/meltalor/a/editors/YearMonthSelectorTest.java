/*
 * Tests the VAT return period chooser. Built from a date range, it derives the number of months
 * per period, the last month and the year. getPeriod turns those three back into a range that ends
 * at the end of the last month and starts at the first of the earliest month it covers, crossing
 * year ends and leap Februaries as needed.
 */
package com.meltalor.a.editors;

import static org.junit.jupiter.api.Assertions.*;

import app.calendar.CalendarDate;
import com.meltalor.report2.DateRange;

import org.junit.jupiter.api.Test;

/**
 * The VAT return period chooser: periods per year and the last month give the return's dates.
 */
class YearMonthSelectorTest {

    @Test
    void aQuarterEndingInJuneRunsFromAprilToTheEndOfJune() {
        YearMonthSelector selector = new YearMonthSelector(
                new DateRange(new CalendarDate(2023, 4, 1), new CalendarDate(2023, 6, 30)));

        // 1 April to 30 June spans three months, so 3 is selected, with June as the last month and
        // 2023 as the year.
        assertEquals(Integer.valueOf(3), selector.getPeriodsPerYear().getSelected());
        assertEquals("3 Months", selector.getPeriodsPerYear().view().get(2));
        assertEquals("June", selector.getMonths().view().get(selector.getMonths().getIndex()));
        assertEquals("2023", selector.getYearText());

        DateRange period = selector.getPeriod();
        assertEquals(new CalendarDate(2023, 4, 1), period.start);
        assertEquals(new CalendarDate(2023, 6, 30), period.end);
    }

    @Test
    void aPeriodCrossingTheYearEndAndALeapFebruary() {
        YearMonthSelector selector = new YearMonthSelector(
                new DateRange(new CalendarDate(2023, 12, 1), new CalendarDate(2024, 2, 29)));
        // Six months ending February 2024 count back across the year end to 1 September 2023 and
        // end on the leap day, 29 February 2024.
        selector.getPeriodsPerYear().setSelected(Integer.valueOf(6));

        DateRange period = selector.getPeriod();
        assertEquals(new CalendarDate(2023, 9, 1), period.start);
        assertEquals(new CalendarDate(2024, 2, 29), period.end);
    }

    @Test
    void aSpanThatIsNoOfferedCountFallsBackToOneMonthAndBadYearsAreIgnored() {
        YearMonthSelector selector = new YearMonthSelector(
                new DateRange(new CalendarDate(2023, 1, 1), new CalendarDate(2023, 5, 31)));
        // January to May spans five months, which is not an offered count, so the chooser falls
        // back to a period of one month.
        assertEquals(Integer.valueOf(1), selector.getPeriodsPerYear().getSelected());

        // Neither "1900" nor "next" is accepted, so the year stays 2023. "2025" is accepted, and
        // the one-month period ending in May then starts on 1 May 2025.
        selector.setYear("1900");
        selector.setYear("next");
        assertEquals("2023", selector.getYearText());
        selector.setYear("2025");
        assertEquals(new CalendarDate(2025, 5, 1), selector.getPeriod().start);
    }
}
