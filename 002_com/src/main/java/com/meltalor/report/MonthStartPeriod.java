package com.meltalor.report;

import java.util.Arrays;
import java.util.List;

/**
 * Period from the start of the current date's year up to the current date.
 */
final class MonthStartPeriod extends PeriodStrategy {

   MonthStartPeriod(String name) {
      super(name);
   }

   @Override
   public List periodsFor(app.calendar.CalendarDate currentDate,
                                 app.calendar.CalendarDate defaultBegin) {
      // The start is built from currentDate.d() with the other two fields set to 1, and the period
      // ends at currentDate itself.
      app.calendar.CalendarDate start = new app.calendar.CalendarDate(currentDate.getYear(), 1, 1);
      return Arrays.asList(new PeriodPair[] { new PeriodPair(start, currentDate) });
   }

}
