/*
 * Returns one period running from defaultBegin to defaultBegin.b_6(12).a(-1). The current date
 * plays no part, so the result depends only on defaultBegin.
 */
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
   public List periodsFor(a.a.a.b currentDate,
                                 a.a.a.b defaultBegin) {
      a.a.a.b end = defaultBegin.b_6(12).a(-1);
      return Arrays.asList(new PeriodPair[] { new PeriodPair(defaultBegin, end) });
   }

}
