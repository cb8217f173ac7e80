/*
 * Immutable repeat schedule made of a frequency, a day within each period and the next due date;
 * advance gives the date after a given occurrence.
 */
package com.meltalor.invoicing;

import app.calendar.CalendarDate;

import static org.apache.commons.lang.Validate.isTrue;
import static org.apache.commons.lang.Validate.notNull;

public class Schedule
{
    public final int dayOfPeriod;

    public final CalendarDate nextDue;

    public final Frequency frequency;

    public Schedule(int day, CalendarDate nextDue)
    {
        this(Frequency.MONTHLY, day, nextDue);
    }

    public Schedule(Frequency f, int day, CalendarDate nextDue)
    {
        notNull(nextDue);
        // The frequency decides whether the day is valid for the next due date; a null frequency
        // throws here.
        isTrue(f.isValidDay(day, nextDue));
        dayOfPeriod = day;
        this.nextDue = nextDue;
        frequency = f;
    }

    @Override
    public String toString()
    {
        return "schedule [dayOfPeriod="+dayOfPeriod+", nextDue="+nextDue+", frequency="+frequency+"]";
    }

    @Override
    public boolean equals(Object o)
    {
        if (o instanceof Schedule)
        {
            Schedule jt = (Schedule)o;
            return dayOfPeriod == jt.dayOfPeriod && nextDue.equals(jt.nextDue) && frequency==jt.frequency;
        }
        return false;
    }

    @Override
    public int hashCode()
    {
        // Combines all three fields that equals compares, so equal schedules hash alike.
        return dayOfPeriod + nextDue.hashCode() * 17 + frequency.hashCode() * 3027;
    }

    public CalendarDate advance(CalendarDate nextOccurrence)
    {
        // The frequency computes the next date from the given occurrence and dayOfPeriod; the
        // schedule itself is not changed.
        return frequency.nextDate(nextOccurrence, dayOfPeriod);
    }
}
