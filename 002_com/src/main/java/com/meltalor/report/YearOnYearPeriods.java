package com.meltalor.report;

import java.util.Arrays;
import java.util.List;

/**
 * Twelve months starting at the default begin date, and the previous twelve months.
 */
final class YearOnYearPeriods extends PeriodStrategy {

   YearOnYearPeriods(String name) {
      super(name);
   }

   @Override
   public List periodsFor(app.calendar.CalendarDate currentDate,
                                 app.calendar.CalendarDate defaultBegin) {
      // Both periods are derived only from defaultBegin; currentDate is ignored.
      app.calendar.CalendarDate end = defaultBegin.plusMonths(12).plusDays(-1);
      PeriodPair currentPeriod = new PeriodPair(defaultBegin, end);

      app.calendar.CalendarDate priorEnd = defaultBegin.plusDays(-1);
      app.calendar.CalendarDate priorBegin = defaultBegin.plusMonths(-12);
      PeriodPair priorPeriod = new PeriodPair(priorBegin, priorEnd);

      // The current period comes first and the prior period second.
      return Arrays.asList(new PeriodPair[] { currentPeriod, priorPeriod });
   }

}
