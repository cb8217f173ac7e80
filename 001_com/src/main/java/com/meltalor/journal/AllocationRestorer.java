/*
 * Undoable edit that runs over every invoice in the register. For each invoice whose schedule has
 * a next due date on or before paidThroughDate, it installs a new schedule with the same frequency
 * and day, starting at the first date past it. The replaced schedules go into linkedCache keyed by
 * invoice sequence, and revertChange puts back exactly those.
 */
package com.meltalor.journal;

import app.calendar.CalendarDate;
import com.meltalor.invoicing.Company;
import com.meltalor.ledger2.InvoiceTransaction2;
import com.meltalor.invoicing.Schedule;
import com.meltalor.util.ObservableMap;

import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.Validate;

/**
 * Moves each invoice's payment schedule past the given date, remembering the replaced schedules so they can be restored.
 */
public class AllocationRestorer extends UndoableEdit {

  final CalendarDate paidThroughDate;
  /**
   * Maps an Integer invoice sequence to the Schedule that applyChange replaced; the second
   * constructor accepts a prefilled map.
   */
  final Map linkedCache;

  public AllocationRestorer(CalendarDate paidThroughDate, String userName, Date eventDate) {
    super(userName, eventDate);
    Validate.notNull(paidThroughDate);
    this.paidThroughDate = paidThroughDate;
    this.linkedCache = new HashMap();
  }

  public AllocationRestorer(CalendarDate paidThroughDate, Map linkedCache, String userName, Date eventDate) {
    super(userName, eventDate);
    Validate.notNull(paidThroughDate);
    Validate.notNull(linkedCache);
    this.paidThroughDate = paidThroughDate;
    this.linkedCache = linkedCache;
  }

  @Override
  protected Object applyChange(Company w, ObservableMap readOnly) {
    for (final Iterator i = w.register.findByClass(InvoiceTransaction2.class).iterator(); i.hasNext(); ) {
      InvoiceTransaction2 invoice = (InvoiceTransaction2) i.next();
      Schedule schedule = invoice.getSchedule();
      if (schedule == null) continue;
      CalendarDate date = schedule.nextDue;
      while (!date.isAfter(paidThroughDate)) date = schedule.advance(date);
      // An unchanged date means the invoice was not yet due by paidThroughDate, so it is left
      // alone and not cached.
      if (date.equals(schedule.nextDue)) continue;
      linkedCache.put(new Integer(invoice.getSequence()), schedule);
      Schedule newSchedule = new Schedule(schedule.frequency, schedule.dayOfPeriod, date);
      w.transactionFactory.setPaymentTerms(invoice, newSchedule);
    }
    return null;
  }

  @Override
  protected void revertChange(Company w, ObservableMap readOnly) {
    for (final Iterator i = w.register.findByClass(InvoiceTransaction2.class).iterator(); i.hasNext();) {
      InvoiceTransaction2 invoice = (InvoiceTransaction2) i.next();
      Schedule schedule = (Schedule) linkedCache.get(new Integer(invoice.getSequence()));
      // Invoices absent from the cache were not moved and are skipped.
      if (schedule != null) {
        w.transactionFactory.setPaymentTerms(invoice, schedule);
      }
    }
  }

  public List getLines() {
    return Collections.EMPTY_LIST;
  }

  /**
   * Always false for this edit.
   */
  public boolean isPosted() {
    return false;
  }

}
