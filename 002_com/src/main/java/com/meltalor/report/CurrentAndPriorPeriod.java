/*
 * Returns two month periods, the month of the current date first and then the month of
 * currentDate.b_6(-1); defaultBegin is not used.
 */
package com.meltalor.report;

import java.util.Arrays;
import java.util.List;

/**
 * Current and prior-month periods.
 */
final class CurrentAndPriorPeriod extends PeriodStrategy {

   CurrentAndPriorPeriod(String name) {
      super(name);
   }

   @Override
   public List periodsFor(a.a.a.b currentDate,
                                 a.a.a.b defaultBegin) {
      PeriodPair current = PeriodPair.monthOf(currentDate);
      PeriodPair prior = PeriodPair.monthOf(currentDate.b_6(-1));
      return Arrays.asList(new PeriodPair[] { current, prior });
   }

}
