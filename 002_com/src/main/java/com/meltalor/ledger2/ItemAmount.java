package com.meltalor.ledger2;


import com.meltalor.invoicing.PaidItem;
import com.meltalor.account.Amount;

import org.apache.commons.lang.Validate;

/**
 * Immutable pairing of an invoice with the amount allocated to it; neither can be null.
 */
public class ItemAmount {
  public final PaidItem invoice;
  public final Amount amount;

  /**
   * @param invoice cannot be null.
   * @param amount cannot be null.
   */
  public ItemAmount(PaidItem invoice, Amount amount) {
    Validate.notNull(invoice);
    Validate.notNull(amount);
    this.invoice = invoice;
    this.amount = amount;
  }
}
