/*
 * Holds an account line in storable form: the account as an AccountEntry, the ex-tax amount in
 * start and the tax amount in end. The rate is held either as a TaxRate in fallback or as a tax
 * code name in nameKey. resolve turns this back into an AccountLineItem using a ledger and a tax
 * code registry.
 */
package com.meltalor.document;

import com.meltalor.account.AccountEntry;
import com.meltalor.account.Amount;
import com.meltalor.account.Ledger;
import com.meltalor.account.MoneyAccount;
import com.meltalor.invoicing.AccountLineItem;
import com.meltalor.invoicing.TaxCode;
import com.meltalor.invoicing.TaxCodeRegistry;
import com.meltalor.ledger2.TaxRate;
import com.meltalor.util.NullSafe;

import org.apache.commons.lang.Validate;

public class ValueDescriptor {

  public AccountEntry key;
  public Amount start;
  public Amount end;
  public String nameKey;
  public TaxRate fallback;

  /**
   * Leaves every field null, so validate fails until key, start and either nameKey or fallback are
   * set.
   */
  public ValueDescriptor() {
  }

  /**
   * The line's rate goes into fallback and nameKey stays null, so validate here requires that rate
   * to be non-null.
   */
  public ValueDescriptor(AccountLineItem value) {
    this.key = new AccountEntry(value.getAccount());
    this.start = value.getAmountExTax();
    this.fallback = value.getTaxRate();
    this.end = value.getTaxAmount();
    validate();
  }

  public void validate() {
    Validate.notNull(key);
    Validate.notNull(start);
    Validate.isTrue(nameKey != null || fallback != null);
  }

  public AccountLineItem resolve(Ledger ledger, TaxCodeRegistry taxCodes) {
    MoneyAccount account = (MoneyAccount) key.getKey().findAccount(ledger);
    TaxRate rate;
    // fallback wins when both are set. nameKey is looked up only when fallback is null, and that
    // tax code's rate is wrapped in a new TaxRate.
    if (fallback == null) {
      TaxCode taxCode = taxCodes.getTaxCode(nameKey);
      rate = new TaxRate(taxCode.getRate());
    } else {
      rate = fallback;
    }
    return new AccountLineItem(account, start, rate, end);
  }

  @Override
  public boolean equals(Object obj) {
    if (obj instanceof ValueDescriptor) {
      ValueDescriptor other = (ValueDescriptor) obj;
      // hashCode uses only key and start, both of which are compared here.
      return key.equals(other.key) && start.equals(other.start) &&
          NullSafe.nullSafeEquals(nameKey, other.nameKey) &&
          NullSafe.nullSafeEquals(fallback, other.fallback) &&
          NullSafe.nullSafeEquals(end, other.end);
    }
    return false;
  }

  @Override
  public int hashCode() {
    return key.hashCode() + 17 * start.hashCode();
  }

  /**
   * Returns start plus end, so 100.00 and 20.00 give 120.00. It returns null if either amount is
   * missing.
   */
  public Amount getStart() {
    if (this.start == null || this.end == null) {
      return null;
    }
    return this.start.add(this.end);
  }

}
