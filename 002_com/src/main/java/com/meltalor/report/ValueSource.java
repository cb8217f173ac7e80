/*
 * A ValueFunction that returns the negation of the fixed amount given at construction, whatever
 * line it is asked about. The Object overload casts its subject to TaxLiabilityLine, so any other
 * subject type throws ClassCastException.
 */
package com.meltalor.report;

import com.meltalor.ledger2.TaxLiabilityLine;
import com.meltalor.account.Amount;

class ValueSource implements ValueFunction {

   final Amount value;
   final TaxLiabilityReport owner;

   ValueSource(TaxLiabilityReport owner,
               Amount value) {
      this.owner = owner;
      this.value = value;
   }

   public Money valueFor(TaxLiabilityLine taxLine) {
      return value.negate();
   }

   public Amount valueFor(Object subject) {
      return valueFor((TaxLiabilityLine)subject);
   }

}
