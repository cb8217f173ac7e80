package com.meltalor.a.report;

import com.meltalor.account.Amount;
import com.meltalor.ledger2.TaxRate;
import com.meltalor.ui.Formats;

import org.apache.commons.lang.Validate;

/**
 * Sums credits and debits for one tax rate; the inverted flag is applied when both totals are
 * formatted.
 */
class AccountTotals implements Comparable
{
   public final TaxRate account;

   private final boolean inverted;

   private Amount creditTotal = Amount.ZERO;

   private Amount debitTotal = Amount.ZERO;

   public AccountTotals(TaxRate a, boolean inverted) {
      Validate.notNull(a);
      this.inverted = inverted;
      account = a;
   }

   public void add(Amount credit, Amount debit) {
      creditTotal = creditTotal.add(credit);
      debitTotal = debitTotal.add(debit);
   }
   
   public String getCreditText() {
      return Formats.formatMoney(creditTotal, inverted);
   }

   public String getDebitText() {
      return Formats.formatMoney(debitTotal, inverted);
   }

   public int compareByAccount(AccountTotals that) {
      return this.account.getRate().compareTo(that.account.getRate());
   }

   /**
    * Ordering uses only the rate, so two instances with equal rates compare as 0 and would merge
    * in a sorted set. A non-AccountTotals argument throws ClassCastException.
    */
   public int compareTo(Object arg0) {
      AccountTotals that = (AccountTotals)arg0;
      return compareByAccount(that);
      
   }
}
