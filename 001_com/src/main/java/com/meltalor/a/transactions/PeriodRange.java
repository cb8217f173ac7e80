package com.meltalor.a.transactions;

import app.calendar.CalendarDate;

/**
 * A date range extending from the first day to the last day of the month containing the given date
 * 
 *
 */
class PeriodRange extends DateRange {
    PeriodRange(String descriptor) {
        super(descriptor);
    }

    @Override
    public CalendarDate applyStart(CalendarDate now) {
        return DateRange.startOfMonth(now);
    }

    @Override
    public CalendarDate applyEnd(CalendarDate now) {
        // For a 30-day month, the first plus 30 days lands on the first of the next month.
        // Stepping back one day gives the 30th.
        int daysInMonth = CalendarDate.daysInMonth(now.getYear(), now.getMonth());
        return DateRange.startOfMonth(now).plusDays(daysInMonth).plusDays(-1);
    }
}
