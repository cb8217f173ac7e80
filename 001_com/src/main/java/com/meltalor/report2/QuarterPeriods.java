/*
 * Returns the quarter ending in the latest date's month and the quarter before it, newest first;
 * for example, a June date gives April to June, then January to March.
 */
package com.meltalor.report2;

import app.calendar.CalendarDate;

import java.util.Arrays;
import java.util.List;

class QuarterPeriods extends Period {

  QuarterPeriods(String title) {
    super(title);
  }

  @Override
  public List/*<DateRange>*/ dateRanges(CalendarDate latest, CalendarDate bookStart) {
    DateRange range1 = DateRange.quarter(latest);
    DateRange range2 = DateRange.quarter(latest.plusMonths(-3));
    return Arrays.asList(new DateRange[] { range1, range2 });
  }

}
