/*
 * Both ends of the range are the reference date itself, so the range covers that single day.
 */
package com.meltalor.a.transactions;

import app.calendar.CalendarDate;

class TodayRange extends DateRange {
    TodayRange(String label) {
        super(label);
    }

    @Override
    public CalendarDate applyStart(CalendarDate date) {
        return date;
    }

    @Override
    public CalendarDate applyEnd(CalendarDate date) {
        return date;
    }
}
