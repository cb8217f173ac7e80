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
   public List periodsFor(a.a.a.b currentDate,
                                 a.a.a.b defaultBegin) {
      // The start is built from currentDate.d() with the other two fields set to 1, and the period
      // ends at currentDate itself.
      a.a.a.b start = new a.a.a.b(currentDate.d(), 1, 1);
      return Arrays.asList(new PeriodPair[] { new PeriodPair(start, currentDate) });
   }

}
