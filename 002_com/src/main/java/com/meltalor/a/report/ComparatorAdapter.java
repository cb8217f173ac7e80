/*
 * Lets an AscendingDateComparator sort ItemAmount rows by comparing their amount fields; compare
 * casts both arguments, so any other type throws ClassCastException.
 */
package com.meltalor.a.report;

import com.meltalor.ledger2.ItemAmount;
import com.meltalor.sort.AscendingDateComparator;

import java.util.Comparator;

final class ComparatorAdapter implements Comparator
{
   final AscendingDateComparator comparator;

   ComparatorAdapter (AscendingDateComparator c) {
      comparator = c;
   }


   public int compareRows(ItemAmount r1, ItemAmount r2) {
      return comparator.compare(r1.amount, r2.amount);
   }

   public int compare(Object arg0, Object arg1) {
      ItemAmount r1 = (ItemAmount)arg0;
      ItemAmount r2 = (ItemAmount)arg1;
      return compareRows(r1, r2);
   }
}
