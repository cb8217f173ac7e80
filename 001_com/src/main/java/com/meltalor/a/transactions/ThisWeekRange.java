/*
 * Spans seven days from the week start computed by startOfWeek, so the end falls six days after
 * that start.
 */
package com.meltalor.a.transactions;

import app.calendar.CalendarDate;

class ThisWeekRange extends DateRange {
    ThisWeekRange(String label) {
        super(label);
    }

    @Override
    public CalendarDate applyStart(CalendarDate date) {
        return startOfWeek(date);
    }

    @Override
    public CalendarDate applyEnd(CalendarDate date) {
        return startOfWeek(date).plusDays(6);
    }
}
