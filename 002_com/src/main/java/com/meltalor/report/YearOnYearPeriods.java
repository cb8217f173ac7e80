/*
 * Returns two periods built only from defaultBegin, current first: defaultBegin to
 * defaultBegin.b_6(12).a(-1), then defaultBegin.b_6(-12) to defaultBegin.a(-1). currentDate is not
 * used.
 */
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
   public List periodsFor(a.a.a.b currentDate,
                                 a.a.a.b defaultBegin) {
      a.a.a.b end = defaultBegin.b_6(12).a(-1);
      PeriodPair currentPeriod = new PeriodPair(defaultBegin, end);

      // The prior period ends at defaultBegin.a(-1), the same a(-1) step that closes the current
      // period.
      a.a.a.b priorEnd = defaultBegin.a(-1);
      a.a.a.b priorBegin = defaultBegin.b_6(-12);
      PeriodPair priorPeriod = new PeriodPair(priorBegin, priorEnd);

      return Arrays.asList(new PeriodPair[] { currentPeriod, priorPeriod });
   }

}
