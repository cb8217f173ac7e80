/*
 * Checks how two kinds of payment terms turn an invoice date into a due date and describe
 * themselves. WithinDaysTerms adds a day count, while DayOfMonthTerm picks a day in this month,
 * the next month, or the month after, clamped to the month's length.
 */
package com.meltalor.invoicing;

import static org.junit.jupiter.api.Assertions.*;

import app.calendar.CalendarDate;

import org.junit.jupiter.api.Test;

class PaymentTermsTest {

    @Test
    void withinDaysTermsAddTheDays() {
        WithinDaysTerms terms = new WithinDaysTerms("30 days", 30);
        // From 15 January, 16 days reach 31 January and the remaining 14 land on 14 February, 30
        // in all.
        assertEquals(new CalendarDate(2024, 2, 14), terms.apply(new CalendarDate(2024, 1, 15)));
        assertEquals("Within 30 days", terms.describe());
        // With a count of 1, describe uses the singular "day".
        assertEquals("Within 1 day", new WithinDaysTerms("next day", 1).describe());
    }

    @Test
    void dayOfMonthTermsFallOnThatDayThisMonthOrNext() {
        DayOfMonthTerm fifteenth = new DayOfMonthTerm("15th", 15, false);
        // The 10th comes before the 15th, so the due date stays in January; the 20th is past it,
        // so it moves to February.
        assertEquals(new CalendarDate(2024, 1, 15), fifteenth.apply(new CalendarDate(2024, 1, 10)));
        assertEquals(new CalendarDate(2024, 2, 15), fifteenth.apply(new CalendarDate(2024, 1, 20)));
        assertEquals("By the 15th of the month", fifteenth.describe());
    }

    @Test
    void endOfFollowingMonthIsClampedToTheMonthLength() {
        DayOfMonthTerm endOfNext = new DayOfMonthTerm("EOM+1", 31, true);
        // Day 31 in the following month: from January, February 2024 has only 29 days, so it
        // clamps to the 29th; from 31 December it rolls into January of the next year.
        assertEquals(new CalendarDate(2024, 2, 29), endOfNext.apply(new CalendarDate(2024, 1, 5)));
        assertEquals(new CalendarDate(2025, 1, 31), endOfNext.apply(new CalendarDate(2024, 12, 31)));
        assertEquals("By the End of the following month", endOfNext.describe());
        // Day 32 lies outside any month, so the constructor rejects it.
        assertThrows(IllegalArgumentException.class, () -> new DayOfMonthTerm("bad", 32, false));
    }
}
