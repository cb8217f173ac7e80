/*
 * Per-rate accumulator: callers feed net and VAT pairs through add, read the running sums as
 * formatted text, and sort instances by the numeric value of their rate.
 */
package com.meltalor.a.report;

import com.meltalor.account.Amount;
import com.meltalor.ledger2.TaxRate;
import com.meltalor.ui.Formats;

import org.apache.commons.lang.Validate;

/**
 * Sums the net amounts and VAT of one tax rate; the inverted flag is applied when both totals are
 * formatted.
 */
class AccountTotals implements Comparable
{
   public final TaxRate rate;

   private final boolean inverted;

   private Amount netTotal = Amount.ZERO;

   private Amount vatTotal = Amount.ZERO;

   public AccountTotals(TaxRate a, boolean inverted) {
      // A null rate fails here with IllegalArgumentException, so compareByRate can dereference
      // rate without a null check.
      Validate.notNull(a);
      this.inverted = inverted;
      rate = a;
   }

   public void add(Amount net, Amount vat) {
      netTotal = netTotal.add(net);
      vatTotal = vatTotal.add(vat);
   }
   
   public String getNetText() {
      return Formats.formatMoney(netTotal, inverted);
   }

   public String getVatText() {
      return Formats.formatMoney(vatTotal, inverted);
   }

   /**
    * Orders by rate value only, so two totals with equal rates compare as 0 even if their sums
    * differ.
    */
   public int compareByRate(AccountTotals that) {
      return this.rate.getRate().compareTo(that.rate.getRate());
   }

   public int compareTo(Object arg0) {
      AccountTotals that = (AccountTotals)arg0;
      return compareByRate(that);
      
   }
}
