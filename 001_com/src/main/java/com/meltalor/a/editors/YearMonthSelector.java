/*
 * Model for picking a reporting period by its length in months, its end month and its year. The
 * constructor offers lengths of 1, 2, 3, 4, 6 or 12 months and months 1 to 12, and selects the
 * ones that match a given range. getPeriod turns the current choices back into a range from the
 * first day of the start month to the last day of the end month. The no-argument constructor
 * starts from defaultPeriod.
 */
package com.meltalor.a.editors;

import app.calendar.CalendarDate;
import com.meltalor.report2.DateRange;
import com.meltalor.util.SystemClock;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class YearMonthSelector
{
    private int year;

    private final SelectableList periodsPerYear = new MonthCountFormat(this);
    private final SelectableList months = new MonthNameRenderer(this);

    public YearMonthSelector()
    {
        this(defaultPeriod());
    }

    public YearMonthSelector(final DateRange value)
    {
        this.periodsPerYear.setItems(Arrays.asList(new Integer[]
            { new Integer(1), new Integer(2), new Integer(3), new Integer(4), new Integer(6), new Integer(12) }));
        final int periods = value.start.monthsUntil(value.end) + 1;
        // The length is the month count from the start of the range to its end, plus one, so a
        // range within a single month gives 1.
        this.periodsPerYear.setSelected(new Integer(periods));

        // A length not in the list, such as 5, leaves nothing selected, so the first choice of 1
        // month is used instead.
        if (this.periodsPerYear.getSelected() == null)
            this.periodsPerYear.setIndex(0);

        final List temp = new ArrayList();

        for (int month = 1; month <= 12; month++)
            temp.add(new Integer(month));

        this.months.setItems(temp);
        // Month and year come from the end of the range; getPeriod later derives the start again
        // from the chosen length.
        this.months.setSelected(new Integer(value.end.getMonth()));
        this.year = value.end.getYear();
    }

    public SelectableList getPeriodsPerYear()
    {
        return this.periodsPerYear;
    }

    public SelectableList getMonths()
    {
        return this.months;
    }

    public String getYearText()
    {
        return Integer.toString(this.year);
    }

    public DateRange getPeriod()
    {
        // Example: month 6 with a length of 3 ends on the last day of month 6 of the chosen year.
        // plusMonths(-3 + 1) then moves two months back to month 4, so the range starts on day 1
        // of month 4. A move before month 1 crosses into the previous year.
        final int month = ((Integer)this.months.getSelected()).intValue();
        final int endMonthDates = CalendarDate.daysInMonth(this.year, month);
        final CalendarDate endDate = new CalendarDate(year, month, endMonthDates);
        final CalendarDate temp = endDate.plusMonths(-1 * ((Integer)this.periodsPerYear.getSelected()).intValue()
            + 1);
        final CalendarDate startDate = new CalendarDate(temp.getYear(), temp.getMonth(), 1);
        return new DateRange(startDate, endDate);
    }

    public void setYear(final String year)
    {
        // Text that is not a number, and any year outside 1901 to 2999, is ignored silently, so
        // the earlier year stays.
        final int value;

        try
        {
            value = Integer.parseInt(year);
        }
        catch (final NumberFormatException e)
        {
            return;
        }

        if (value <= 1900 || value > 2999)
            return;

        this.year = value;
    }

    public static DateRange defaultPeriod()
    {
        // Passes the date one month before the system clock's current date to DateRange.quarter.
        final CalendarDate currentDate = SystemClock.currentLocalDate();
        final CalendarDate previousDate = currentDate.plusMonths(-1);
        return DateRange.quarter(previousDate);
    }
}
