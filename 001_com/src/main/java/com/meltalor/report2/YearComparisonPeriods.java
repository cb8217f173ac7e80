/*
 * Compares the twelve months from the book start with the twelve months before it, ignoring the
 * latest date; for example, a 1 April start gives 1 April to 31 March ranges, with the current
 * year first.
 */
package com.meltalor.report2;

import app.calendar.CalendarDate;

import java.util.Arrays;
import java.util.List;

class YearComparisonPeriods extends Period {

  YearComparisonPeriods(String title) {
    super(title);
  }

  @Override
  public List/*<DateRange>*/ dateRanges(CalendarDate latest, CalendarDate bookStart) {
    CalendarDate endDate = bookStart.plusMonths(12).plusDays(-1);
    DateRange range1 = new DateRange(bookStart, endDate);
    DateRange range2 = new DateRange(bookStart.plusMonths(-12), bookStart.plusDays(-1));
    return Arrays.asList(new DateRange[] { range1, range2 });
  }

}
