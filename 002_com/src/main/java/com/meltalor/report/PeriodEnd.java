package com.meltalor.report;

import java.util.Arrays;
import java.util.List;

/**
 * A single period ending at the current date.
 */
final class PeriodEnd extends PeriodStrategy {

   PeriodEnd(String name) {
      super(name);
   }

   @Override
   public List periodsFor(a.a.a.b currentDate,
                                 a.a.a.b defaultBegin) {
      // The start of the period is left to PeriodPair.endingAt; defaultBegin is not used.
      return Arrays.asList(new PeriodPair[] { PeriodPair.endingAt(currentDate) });
   }

}
