/*
 * Returns a single DateRange built by DateRange.quarter from the current date. defaultBegin is
 * ignored, and unlike the PeriodStrategy classes here this class extends report2.Period.
 */
package com.meltalor.report;

import com.meltalor.report2.DateRange;
import com.meltalor.report2.Period;

import java.util.Arrays;
import java.util.List;

/**
 * A single period ending at the current date.
 */
public final class PeriodEnd extends Period {

   public PeriodEnd(String name) {
      super(name);
   }

   @Override
   public List dateRanges(app.calendar.CalendarDate currentDate,
                                 app.calendar.CalendarDate defaultBegin) {
      return Arrays.asList(new DateRange[] { DateRange.quarter(currentDate) });
   }

}
