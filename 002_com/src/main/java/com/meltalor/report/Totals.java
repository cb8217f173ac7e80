/*
 * Keeps one Amount per ValueFunction given to the constructor, recomputed on each accumulate from
 * a running balance of item amounts. Each stored value is replaced, not added to: it is
 * adjustedTotal at the new balance minus adjustedTotal at the old one, so it holds only the latest
 * item's share.
 */
package com.meltalor.report;

import com.meltalor.ledger2.AmountUtils;
import com.meltalor.ledger2.ItemAmount;
import com.meltalor.account.Amount;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.lang.Validate;

/**
 * Accumulates a set of running tax totals.
 */
public class Totals {

   /**
    * Constructs an empty set of totals.
    */
   public Totals(Object subject,
                 Amount mPct,
                 ValueFunction... valueFunctions) {
      Validate.notNull(subject);
      this.subject = subject;
      this.adjustment = mPct;
      this.totals = new HashMap();
      ValueFunction[] array = valueFunctions;
      for (int i = 0; i < array.length; ++ i) {
         ValueFunction vf = array[i];
         // Entries start as null, so totalFor returns null until the first accumulate.
         totals.put(vf, null);
      }
   }

   public void accumulate(ItemAmount item) {
      Amount oldBalance = runningBalance;
      runningBalance = runningBalance.add(item.amount);
      Iterator i = totals.entrySet().iterator();
      while (i.hasNext()) {
         Map.Entry entry = (Map.Entry)i.next();
         ValueFunction vf = (ValueFunction)entry.getKey();
         Amount totalAmount = vf.valueFor(subject);
         // Take signed values where the function value is 100, the adjustment is 200 and the
         // balance moves from 0 to 50. Then before is 0 and after is 100 × 50 / 200 = 25, so 25 is
         // stored. A zero adjustment makes both zero.
         Amount before = TaxAnalyser.adjustedTotal(totalAmount, oldBalance, adjustment);
         Amount after = TaxAnalyser.adjustedTotal(totalAmount, runningBalance, adjustment);
         Amount beforeAndAfter = before;
         Money value = AmountUtils.subtractAmounts(after, beforeAndAfter);
         entry.setValue(value);
      }
   }

   public Amount totalFor(ValueFunction valueFunction) {
      // Asking for a function not passed to the constructor fails with an
      // IllegalArgumentException.
      Validate.isTrue(totals.containsKey(valueFunction));
      return (Amount)totals.get(valueFunction);
   }

   private final Map totals;
   protected Amount runningBalance = Amount.ZERO;
   protected final Amount adjustment;
   protected final Object subject;

}
