/*
 * Returns count month periods, where entry i comes from monthOf(currentDate.b_6(-i)), so entry 0
 * is the current date's own month. A count of zero or less yields an empty list, and defaultBegin
 * is unused.
 */
package com.meltalor.report;

import java.util.ArrayList;
import java.util.List;

/**
 * Periods covering the most recent months.
 */
final class LookbackPeriods extends PeriodStrategy {

   final int count;

   LookbackPeriods(String name, int count) {
      super(name);
      this.count = count;
   }

   @Override
   public List periodsFor(a.a.a.b currentDate,
                          a.a.a.b defaultBegin) {
      List list = new ArrayList();
      for (int i = 0; i < count; ++ i) {
         list.add(PeriodPair.monthOf(currentDate.b_6(-i)));
      }
      return list;
   }

}
