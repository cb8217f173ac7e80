/*
 * Checks Schedule, which repeats a due date on a fixed day of its period. Monthly schedules clamp
 * that day to short months, weekly ones step seven days on one weekday, and constructors reject a
 * start date that is not on the schedule's own day.
 */
package com.meltalor.invoicing;

import static org.junit.jupiter.api.Assertions.*;

import app.calendar.CalendarDate;

import org.junit.jupiter.api.Test;

class ScheduleTest {

    @Test
    void aMonthlyScheduleRepeatsOnItsDayClampedToShortMonths() {
        Schedule schedule = new Schedule(31, new CalendarDate(2024, 1, 31));
        // Day 31 advanced from 31 January clamps to 29 February 2024.
        CalendarDate feb = schedule.advance(schedule.nextDue);
        assertEquals(new CalendarDate(2024, 2, 29), feb);
        // Advancing from the clamped 29th goes back to the 31st, so the clamp does not carry into
        // later months.
        assertEquals(new CalendarDate(2024, 3, 31), schedule.advance(feb));
        // advance leaves the schedule unchanged: it still equals a fresh one with the same day and
        // start.
        assertEquals(new Schedule(31, new CalendarDate(2024, 1, 31)), schedule);
    }

    @Test
    void aWeeklyScheduleRepeatsEverySevenDaysOnItsWeekday() {
        CalendarDate monday = new CalendarDate(2024, 1, 1);
        // 1 January 2024 is a Monday; the day index comes from the frequency rather than being
        // written as a literal.
        int day = Frequency.WEEKLY.dayOfPeriodFor(monday);
        Schedule schedule = new Schedule(Frequency.WEEKLY, day, monday);
        assertEquals(new CalendarDate(2024, 1, 8), schedule.advance(monday));
        assertTrue(Frequency.WEEKLY.matchesDay(day, new CalendarDate(2024, 1, 15)));
        assertFalse(Frequency.WEEKLY.matchesDay(day, new CalendarDate(2024, 1, 16)));
    }

    @Test
    void aScheduleMustStartOnItsOwnDay() {
        // 16 January is not day 15, and weekday index 2 is not the index of 2 January, so both
        // constructors throw.
        assertThrows(IllegalArgumentException.class, () -> new Schedule(15, new CalendarDate(2024, 1, 16)));
        assertThrows(IllegalArgumentException.class,
                () -> new Schedule(Frequency.WEEKLY, 2, new CalendarDate(2024, 1, 2)));
    }
}
