/*
 * A Formatter2 variant that casts each value to CalendarDate and hands it to the ValueFormatter's
 * formatDate; a value of any other type makes the cast throw ClassCastException.
 */
package com.meltalor.document;

import app.calendar.CalendarDate;

class DateFormatter extends Formatter2
{
    DateFormatter(String pattern, boolean xlate)
    {
        super(pattern, xlate);
    }

    public String formatDate(ValueFormatter vf, CalendarDate date)
    {
        return vf.formatDate(date);
    }

    @Override
    public String format(ValueFormatter vf, Object value)
    {
        return formatDate(vf, (CalendarDate) value);
    }
}
