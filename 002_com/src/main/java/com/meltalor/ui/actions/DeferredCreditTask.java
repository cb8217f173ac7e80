/*
 * Captures the arguments for applying credit allocations so the work can run later; get passes the
 * owner's source with the stored allocations, date, reference, memo and job to the credit
 * commands.
 */
package com.meltalor.ui.actions;

import java.util.List;

import com.meltalor.invoicing.Job;
import com.meltalor.ledger.service.CreditCommands;
import com.meltalor.ui.SourceProvider;

class DeferredCreditTask implements SourceProvider
{
  final CreditCommands commands;
  final List allocations;
  final app.calendar.CalendarDate date;
  final String reference;
  final String memo;
  final Job job;
  final CreditOwner owner;

  DeferredCreditTask(CreditOwner owner, CreditCommands commands, List allocations,
                     app.calendar.CalendarDate date, String reference,
                     String memo,
                     Job job)
  {
    this.owner = owner;
    this.commands = commands;
    this.allocations = allocations;
    this.date = date;
    this.reference = reference;
    this.memo = memo;
    this.job = job;
  }

  /**
   * Yields no value; callers receive null once the commands have run.
   */
  public Object get()
  {
    commands.apply(owner.source, allocations, date, reference, memo, job);
    return null;
  }
}
