package com.meltalor.ledger2;


import com.meltalor.invoicing.PaidItem;
import com.meltalor.account.Amount;

import org.apache.commons.lang.Validate;

/**
 * Immutable pairing of a contact with the amount allocated to it; neither can be null.
 */
public class ItemAmount {
  public final PaidItem invoice;
  public final Amount amount;

  /**
   * @param contact cannot be null.
   * @param amount cannot be null.
   */
  public ItemAmount(PaidItem contact, Amount amount) {
    Validate.notNull(contact);
    Validate.notNull(amount);
    this.invoice = contact;
    this.amount = amount;
  }
}
