/*
 * Returns one month period, monthOf applied to currentDate.b_6(-1); defaultBegin is not used.
 */
package com.meltalor.report;

import java.util.Arrays;
import java.util.List;

/**
 * Last month.
 */
final class PriorMonth extends PeriodStrategy {

   PriorMonth(String name) {
      super(name);
   }

   @Override
   public List periodsFor(a.a.a.b currentDate,
                          a.a.a.b defaultBegin) {
      return Arrays.asList(new PeriodPair[] { PeriodPair.monthOf(currentDate.b_6(-1)) });
   }

}
