package com.meltalor.report;

import java.util.Arrays;
import java.util.List;

/**
 * Twelve months starting at the default begin date.
 */
final class TwelveMonthsAhead extends PeriodStrategy {

   TwelveMonthsAhead(String name) {
      super(name);
   }

   @Override
   public List periodsFor(app.calendar.CalendarDate currentDate,
                                 app.calendar.CalendarDate defaultBegin) {
      // The period depends only on defaultBegin; currentDate is ignored, so the result does not
      // move with it.
      app.calendar.CalendarDate end = defaultBegin.plusMonths(12).plusDays(-1);
      return Arrays.asList(new PeriodPair[] { new PeriodPair(defaultBegin, end) });
   }

}
