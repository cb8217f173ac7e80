package com.meltalor.report;

import com.meltalor.ledger2.Contact;
import com.meltalor.ledger2.ItemAmount;
import com.meltalor.account.Amount;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

/**
 * Calculates tax amounts for invoice items.
 */
public abstract class TaxAnalyser {

   /**
    * Holds one accumulator per transaction, keyed by amount.transaction.
    */
   private Map accumulators = new HashMap();
   /**
    * The accumulator last used by add(); all of the getters below read only this one.
    */
   private TaxAccumulator accumulator;

   /** Returns the standard tax analyser. */
   public static TaxAnalyser standard() {
      return new VatColumns();
   }

   /** Returns the alternate tax analyser. */
   public static TaxAnalyser alternate() {
      return new CisColumns();
   }

   TaxAnalyser() {
   }

   /** Adds the item to the accumulator for its transaction, creating the accumulator if needed. */
   public void add(ItemAmount amount) {
      accumulator = (TaxAccumulator)accumulators.get(amount.transaction);
      if (accumulator == null) {
         accumulator = createAccumulator(amount.transaction);
         accumulators.put(amount.transaction, accumulator);
      }
      accumulator.accumulate(amount);
   }

   protected abstract TaxAccumulator createAccumulator(Contact transaction);

   /**
    * Valid only after add() has been called; it reports the totals for the last added item's
    * transaction.
    */
   public Amount vatAmount() {
      return accumulator.totalFor(TaxValue.VAT_AMOUNT);
   }

   public Amount exVatAmount() {
      return accumulator.totalFor(TaxValue.EX_VAT_AMOUNT);
   }

   public Amount cisAmount() {
      return accumulator.totalFor(TaxValue.CIS_AMOUNT);
   }

   public Amount cisBasis() {
      return accumulator.totalFor(TaxValue.CIS_BASIS);
   }

   public Amount cisLabour() {
      return accumulator.totalFor(TaxValue.CIS_LABOUR);
   }

   /** Scales the total by previousBalance / adjustment; zero when the adjustment is zero. */
   static Amount adjustedTotal(Amount totalOutstanding, Amount previousBalance, Amount adjustment) {
      // A null total passes through as null and is not treated as zero.
      if (totalOutstanding == null) {
         return null;
      }
      // Avoids dividing by zero; in that case the result is zero, not null.
      if (adjustment.isZero()) {
         return Amount.ZERO;
      }
      BigDecimal balanceFactor = previousBalance.signedValue(true);
      BigDecimal adjustmentFactor = adjustment.signedValue(true);
      // For example, a total of 100.00, a previous balance of 30.00 and an adjustment of 60.00
      // give 100.00 × 30.00 / 60.00 = 50.00.
      return Money.like(totalOutstanding, totalOutstanding.times(balanceFactor).dividedBy(adjustmentFactor, 2));
   }

}
