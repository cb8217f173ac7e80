package com.meltalor.report;

import java.util.Arrays;
import java.util.List;

/**
 * Period from the start of the current date's year up to the current date, and the same period in the prior year.
 */
final class MonthStartYearOnYear extends PeriodStrategy {

   MonthStartYearOnYear(String name) {
      super(name);
   }

   @Override
   public List periodsFor(a.a.a.b currentDate,
                                 a.a.a.b defaultBegin) {

      a.a.a.b startOfYear = new a.a.a.b(currentDate.d(), 1, 1);
      PeriodPair currentPeriod = new PeriodPair(startOfYear, currentDate);

      // The prior period mirrors the current one: it starts from lastYear.d() with the other
      // fields set to 1 and ends at lastYear itself.
      a.a.a.b lastYear =
         currentDate.b_6(-12);
      a.a.a.b priorStartOfYear = new a.a.a.b(lastYear.d(), 1, 1);
      PeriodPair priorPeriod = new PeriodPair(priorStartOfYear, lastYear);

      // The current period comes first, so callers that use only index 0 get it.
      return Arrays.asList(new PeriodPair[] { currentPeriod, priorPeriod });
   }

}
