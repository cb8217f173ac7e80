/*
 * Keeps a year-month selector built from a date range and lets listeners register with it. refresh
 * sends the registered listeners the selector's current period, read at the time of the call.
 */
package com.meltalor.a.editors;

import com.meltalor.report2.DateRange;
import com.meltalor.util.ListenerRegistry;
import com.meltalor.util.ListenerSet;

public class ReportHolder
{
    ListenerSet listener = new ListenerSet();
    private final YearMonthSelector state;

    public ReportHolder(DateRange range)
    {
        state = new YearMonthSelector(range);
    }

    public ListenerRegistry getListener()
    {
        return listener;
    }

    public void refresh()
    {
        listener.fire(state.getPeriod());
    }

    public YearMonthSelector getState()
    {
        return state;
    }
}
