/*
 * Named date ranges that turn a reference date into a start and an end date through applyStart and
 * applyEnd. Shared helpers find the first day of a month and of a week, and ALL_RANGES lists the
 * six predefined ranges in display order.
 */
package com.meltalor.a.transactions;

import app.calendar.CalendarDate;

public abstract class DateRange {
    public final String label;

    public abstract CalendarDate applyStart(CalendarDate date);

    public abstract CalendarDate applyEnd(CalendarDate date);

    DateRange(String label) {
        this.label = label;
    }

    static CalendarDate startOfMonth(CalendarDate date) {
        int day = date.getDay();

        // Going back day-1 days lands on day 1; e.g. day 17 steps back 16 days.
        return date.plusDays(-day + 1);
    }

    // Steps back to the first day of the week containing the date
    static CalendarDate startOfWeek(CalendarDate date) {
        int dayOfWeek = date.getDayOfWeek();

        // A dayOfWeek of 2 steps back 0 days and a dayOfWeek of 1 steps back 6, so the week begins
        // on the day numbered 2.
        return date.plusDays(-((dayOfWeek + 5) % 7));

    }

    public static final DateRange TODAY = new TodayRange("Today");

    public static final DateRange THIS_WEEK = new ThisWeekRange("This Week");

    public static final DateRange THIS_MONTH = new PeriodRange("This Month");

    public static final DateRange LAST_90_DAYS = new Last90DaysRange("Last 90 Days");

    public static final DateRange THIS_YEAR = new CalendarYearRange("This Year");

    public static final DateRange ANY_TIME = new EnumMappingAdapter("Any Time");

    public static final DateRange[] ALL_RANGES = new DateRange[] { TODAY, THIS_WEEK, THIS_MONTH, LAST_90_DAYS,
            THIS_YEAR, ANY_TIME };
}
