package com.meltalor.ledger2;

import com.meltalor.ledger.account.Money;

import org.apache.commons.lang.Validate;

/**
 * Immutable pairing of a contact with the amount allocated to it; neither can be null.
 */
public class ItemAmount {
  public final Contact contact;
  public final Money amount;

  /**
   * @param contact cannot be null.
   * @param amount cannot be null.
   */
  public ItemAmount(Contact contact, Money amount) {
    Validate.notNull(contact);
    Validate.notNull(amount);
    this.contact = contact;
    this.amount = amount;
  }
}
