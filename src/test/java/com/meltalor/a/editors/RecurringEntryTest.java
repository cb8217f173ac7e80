/*
 * Tests the repeating schedule editor the way its dialog uses it. The applied helper subscribes to
 * the entry's schedule changes, calls applyChanges and returns what was published, so each
 * assertion checks the schedule a transaction would keep. The cases cover switching monthly to
 * weekly, a new entry that starts switched off, a bad start date and disabling, and a leap day
 * typed without a year while the system clock is stopped.
 */
package com.meltalor.a.editors;

import static org.junit.jupiter.api.Assertions.*;

import app.calendar.CalendarDate;
import com.meltalor.invoicing.Frequency;
import com.meltalor.invoicing.Schedule;
import com.meltalor.ui.Formats;
import com.meltalor.util.Listener2;
import com.meltalor.util.SystemClock;

import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The repeating schedule editor, driven as its dialog drives it: the schedule it hands on is
 * what the transaction keeps.
 */
class RecurringEntryTest {

    /**
     * The listener must be added before applyChanges so that the published value lands in this
     * call's list. Listeners from earlier calls stay on the entry but add to their own lists, so
     * element 0 here is always this call's value.
     */
    private static List<Object> applied(RecurringEntry entry) {
        final List<Object> schedules = new ArrayList<Object>();
        entry.getScheduleChanges().addListener(new Listener2() {
            public void onEvent(Object value) {
                schedules.add(value);
            }
        });
        entry.applyChanges();
        return schedules;
    }

    @Test
    void switchingAMonthlyScheduleToWeeklyTakesTheWeekdayOfItsStartDate() {
        CalendarDate start = new CalendarDate(2030, 5, 15);
        RecurringEntry entry = new RecurringEntry(new Schedule(Frequency.MONTHLY, 15, start));
        assertEquals("day of the month", entry.getDayLabel());
        assertEquals("15th", entry.getDayOptions().view().get(entry.getDayOptions().getIndex()));

        // Index 1 of the frequency chooser is weekly, as the "on" prefix, the seven day options
        // and the published WEEKLY schedule below confirm.
        entry.frequency.setIndex(1);

        assertEquals("on", entry.getDayPrefix());
        assertEquals(7, entry.getDayOptions().getItems().size());
        // The weekly day of period comes from the weekday of the existing start date, and the
        // start date itself is kept unchanged.
        assertEquals(new Schedule(Frequency.WEEKLY, start.getDayOfWeek(), start), applied(entry).get(0));
    }

    @Test
    void choosingADayMovesTheStartToTheNextSuchDayAfterToday() {
        // The clock is not stopped here, so every expectation is stated relative to the real
        // current date.
        CalendarDate today = SystemClock.currentLocalDate();
        RecurringEntry entry = new RecurringEntry(today);
        // A new transaction repeats only once the schedule is switched on.
        assertFalse(entry.isEnabled());
        // A switched-off entry publishes null rather than a schedule.
        assertNull(applied(entry).get(0));
        entry.setEnabled(true);
        // It starts after today, monthly on today's day of the month.
        Schedule first = (Schedule) applied(entry).get(0);
        assertEquals(Frequency.MONTHLY, first.frequency);
        assertEquals(today.getDay(), first.dayOfPeriod);
        assertTrue(first.nextDue.isAfter(today));

        // Index 0 is day 1 of the month. The next due date moves to the first 1st after today, so
        // it is never more than one month ahead: for example, 15 March gives 1 April.
        entry.getDayOptions().setIndex(0);

        Schedule moved = (Schedule) applied(entry).get(0);
        assertEquals(1, moved.dayOfPeriod);
        assertEquals(1, moved.nextDue.getDay());
        assertTrue(moved.nextDue.isAfter(today));
        assertFalse(moved.nextDue.isAfter(today.plusMonths(1)));
    }

    @Test
    void aBadStartDateIsReportedAndADisabledScheduleHandsOnNothing() {
        RecurringEntry entry = new RecurringEntry(
                new Schedule(Frequency.MONTHLY, 1, new CalendarDate(2030, 1, 1)));
        // Text that does not parse as a date sets the error "Invalid Date" and does not throw.
        entry.setStartDate("not a date");
        assertEquals("Invalid Date", entry.getDateError());

        entry.setEnabled(false);
        // Switching the schedule off clears the pending date error and makes the entry publish
        // null.
        assertNull(entry.getDateError());
        assertNull(applied(entry).get(0));

        entry.setEnabled(true);
        // The text is produced with formatDate so it matches the format the entry parses. The new
        // date also resets the day of period to its day, 10.
        entry.setStartDate(Formats.formatDate(new CalendarDate(2031, 3, 10)));
        assertNull(entry.getDateError());
        assertEquals(new Schedule(Frequency.MONTHLY, 10, new CalendarDate(2031, 3, 10)), applied(entry).get(0));
    }

    @Test
    void aTwentyNinthOfFebruaryTypedWithoutAYearIsTakenInTheComingLeapYear() {
        // GregorianCalendar months count from zero, so 10 is November and the clock stops at 15
        // November 2027. "29/02" then resolves to 29 February 2028, the next leap year, with day
        // of period 29.
        SystemClock.setStoppedDate(new GregorianCalendar(2027, 10, 15).getTime());
        try {
            RecurringEntry entry = new RecurringEntry(
                    new Schedule(Frequency.MONTHLY, 1, new CalendarDate(2030, 1, 1)));
            entry.setStartDate("29/02");
            assertNull(entry.getDateError());
            assertEquals(new Schedule(Frequency.MONTHLY, 29, new CalendarDate(2028, 2, 29)), applied(entry).get(0));
        } finally {
            // Clearing the stopped date in finally makes later tests see the real date even if an
            // assertion fails.
            SystemClock.setStoppedDate(null);
        }
    }
}
