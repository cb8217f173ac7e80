package com.meltalor.report;

import com.meltalor.invoicing.Bill;
import com.meltalor.account.Amount;

class ValueSource implements ValueFunction {

   final Amount value;
   final TaxLiabilityReport owner;

   ValueSource(TaxLiabilityReport owner,
               Amount value) {
      this.owner = owner;
      this.value = value;
   }

   public Amount valueFor(Bill taxLine) {
      // Always returns the stored value negated; the tax line is not read.
      return value.negate();
   }

   public Amount valueFor(Object subject) {
      // Throws ClassCastException for any subject that is not a TaxLiabilityLine.
      return valueFor((Bill)subject);
   }

}
