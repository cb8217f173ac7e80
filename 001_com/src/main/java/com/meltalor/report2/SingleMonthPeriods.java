/*
 * Returns one range, the whole calendar month containing the latest date; the book start date is
 * not used.
 */
package com.meltalor.report2;

import app.calendar.CalendarDate;

import java.util.Arrays;
import java.util.List;

class SingleMonthPeriods extends Period {

  SingleMonthPeriods(String title) {
    super(title);
  }

  @Override
  public List/*<DateRange>*/ dateRanges(CalendarDate latest, CalendarDate bookStart) {
    DateRange range = DateRange.singleMonth(latest);
    return Arrays.asList(new DateRange[] { range });
  }

}
