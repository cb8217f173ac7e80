/*
 * Returns a one-element list holding PeriodPair.monthOf for the current date, so each call gives
 * exactly one period; defaultBegin is not used.
 */
package com.meltalor.report;

import java.util.Arrays;
import java.util.List;

/**
 * The current period.
 */
final class CurrentPeriodOnly extends PeriodStrategy {

   CurrentPeriodOnly(String name) {
      super(name);
   }

   @Override
   public List periodsFor(a.a.a.b currentDate,
                                 a.a.a.b defaultBegin) {
      PeriodPair current = PeriodPair.monthOf(currentDate);
      return Arrays.asList(new PeriodPair[] { current });
   }

}
