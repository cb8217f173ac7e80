/*
 * Captures the edited fields of a payment transaction so the update can run later as a source. get
 * fetches the commands from the target's handler, updates the target's entry and returns that
 * entry.
 */
package com.meltalor.ui.actions;

import java.util.List;

import com.meltalor.ledger2.Contact2;
import com.meltalor.invoicing.Job;
import com.meltalor.invoicing.DocumentBase;
import com.meltalor.ledger2.TaxCalculation;
import com.meltalor.account.MoneyAccount;
import com.meltalor.ui.SourceProvider;

class DeferredPaymentTask implements SourceProvider
{
  final Contact2 contact;
  final String reference;
  final app.calendar.CalendarDate date;
  final String memo;
  final Job job;
  final MoneyAccount account;
  final List lines;
  final TaxCalculation tax;
  final PaymentTarget target;

  DeferredPaymentTask(PaymentTarget target, Contact2 contact, String reference,
                      app.calendar.CalendarDate date,
                      String memo, Job job,
                      MoneyAccount account,
                      List lines,
                      TaxCalculation tax)
  {
    this.target = target;
    this.contact = contact;
    this.reference = reference;
    this.date = date;
    this.memo = memo;
    this.job = job;
    this.account = account;
    this.lines = lines;
    this.tax = tax;
  }

  public DocumentBase get()
  {
    // The entry's own account is passed back unchanged next to the captured money account, so only
    // the money account, lines, tax and header fields can change. The commands object is looked up
    // only when get runs.
    target.handler.getCommands().updateTransaction(target.entry,
                                                   contact,
                                                   reference,
                                                   date,
                                                   memo,
                                                   job,
                                                   target.entry.getAccount(),
                                                   account,
                                                   lines,
                                                   tax);
    return target.entry;
  }
}
