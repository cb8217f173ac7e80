/*
 * Checks CalendarDate's day and month arithmetic and the dates it refuses.
 */
package app.calendar;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

class CalendarDateTest {

    @Test
    void dayOverflowRollsIntoTheNextMonthAndYearsOutsideTheRangeAreRefused() {
        assertEquals(new CalendarDate(2006, 2, 1), new CalendarDate(2006, 1, 31).plusDays(1));
        assertEquals(new CalendarDate(2007, 1, 1), new CalendarDate(2006, 12, 31).plusDays(1));
        assertThrows(IllegalArgumentException.class, () -> new CalendarDate(2006, 1, 32));
        // A date in 1599 is refused, so no date before 1600 is valid.
        assertThrows(IllegalArgumentException.class, () -> new CalendarDate(1599, 12, 31));
        // Stepping past MAX_DATE throws rather than wrapping around.
        assertThrows(IllegalArgumentException.class, () -> CalendarDate.MAX_DATE.plusDays(1));
        // In 2006 February has 28 days, so one month after 31 January lands on the 28th.
        assertEquals(new CalendarDate(2006, 2, 28), new CalendarDate(2006, 1, 31).plusMonths(1));
    }
}
