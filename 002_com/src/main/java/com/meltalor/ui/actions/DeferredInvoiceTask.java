/*
 * Captures the edited fields of a bill so the update can run later as a source. When get runs, it
 * updates the owner's bill through the transaction commands and returns that same bill object.
 */
package com.meltalor.ui.actions;

import java.util.List;

import com.meltalor.ledger2.Contact2;
import com.meltalor.invoicing.Job;
import com.meltalor.invoicing.DocumentBase;
import com.meltalor.transaction.view.TransactionCommands;
import com.meltalor.ui.SourceProvider;

class DeferredInvoiceTask implements SourceProvider
{
  final TransactionCommands commands;
  final Contact2 contact;
  final String reference;
  final app.calendar.CalendarDate date;
  final String memo;
  final Job job;
  final List lines;
  final BillHolder owner;

  DeferredInvoiceTask(BillHolder owner,
                      TransactionCommands commands,
                      Contact2 contact,
                      String reference,
                      app.calendar.CalendarDate date,
                      String memo,
                      Job job,
                      List list)
  {
    this.owner = owner;
    this.commands = commands;
    this.contact = contact;
    this.reference = reference;
    this.date = date;
    this.memo = memo;
    this.job = job;
    lines = list;
  }

  public DocumentBase get()
  {
    // The bill keeps its current account and credit note; only contact, reference, date, memo, job
    // and lines come from the captured values, and the bill is read from the owner at call time.
    commands.updateBill(owner.bill,
                        contact,
                        reference,
                        date,
                        memo,
                        job,
                        owner.bill.getAccount(),
                        lines,
                        owner.bill.getCreditNote());
    return owner.bill;
  }
}
