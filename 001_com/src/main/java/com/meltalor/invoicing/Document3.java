package com.meltalor.invoicing;

import app.calendar.CalendarDate;
import com.meltalor.account.Amount;
import com.meltalor.ledger2.Contact2;

/**
 * A document made out to one contact that is not an invoice with lines, such as a payment or
 * receipt; delivery notes, remittance notices and exports pick these out of the transaction list.
 */
public interface Document3 {

  Contact2 getContact();

  int getSequence();

  String getNumber();

  CalendarDate getDate();

  Job getJob();

  String getDescription();

  /** The amount paid or received: negative for a receipt. */
  Amount getTotal();
}
