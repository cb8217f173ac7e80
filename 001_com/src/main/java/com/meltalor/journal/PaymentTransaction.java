/*
 * Undoable edit of a money-received or money-paid-out invoice, holding a Transaction snapshot of
 * the invoice as it was and one of the new values. Applying or reverting writes one snapshot onto
 * the invoice found by sourceId, first filling in the contact id from the payee when it is unset.
 * When the contact and direction stay the same but the schedule differs, invoices that shared the
 * old schedule with that contact are moved to the written snapshot's schedule too. Their ids are
 * found once and kept in linkedIds, so revert reaches the same invoices.
 */
package com.meltalor.journal;

import app.calendar.CalendarDate;
import com.meltalor.account.MoneyAccount;
import com.meltalor.document.Transaction;
import com.meltalor.invoicing.Company;
import com.meltalor.ledger2.Contact2;
import com.meltalor.ledger2.InvoiceTransaction2;
import com.meltalor.invoicing.Job;
import com.meltalor.invoicing.Schedule;
import com.meltalor.ledger2.VatTreatment;
import com.meltalor.util.ObservableMap;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang.Validate;

/**
 * Applies user's edits to payment to invoice
 */
public class PaymentTransaction extends UndoableEdit {

  final Transaction from;
  final Transaction to;
  /**
   * Sequence of the edited invoice; the invoice is looked up again from the register on every
   * apply or revert.
   */
  final int sourceId;
  /**
   * Null until the first reallocation, unless supplied to the package-private constructor.
   */
  List linkedIds;

  public PaymentTransaction(InvoiceTransaction2 invoice, List allLines, CalendarDate date, String memo, String reference, Contact2 newPayee, MoneyAccount summaryAccount, String originalId, VatTreatment vatTreatment, MoneyAccount account, Schedule schedule, Job job, Date sequence) {
    super(originalId, sequence, true);
    sourceId = invoice.getSequence();
    // A payee is required because its name is copied into the new snapshot.
    Validate.notNull(newPayee);
    from = new Transaction(invoice);
    to =new Transaction(allLines, date, memo, reference, newPayee, newPayee.getName(), summaryAccount, invoice.getAccount(), vatTreatment, account, schedule, job);
  }

  @Override
  public InvoiceTransaction2 applyChange(Company w, ObservableMap readOnly) {
    applyPayment(w, to, readOnly);
    return null;
  }

  @Override
  public void revertChange(Company w, ObservableMap readOnly) {
    applyPayment(w, from, readOnly);
  }

  private void reallocate(Company w, Schedule newSchedule) {
    if (needsReallocation()) {
      // Computed only once, so revert moves the same invoices back that the first apply moved.
      if (linkedIds == null) {
        linkedIds = beforeExecute(w);
      }
      reallocateLinked(w, newSchedule);
    }
  }

  private void reallocateLinked(Company w, Schedule schedule) {
    Set ids = new HashSet(linkedIds);
    for (final Iterator i = w.register.findByClass(InvoiceTransaction2.class).iterator(); i.hasNext(); ) {
      InvoiceTransaction2 invoice = (InvoiceTransaction2) i.next();
      if (ids.contains(new Integer(invoice.getSequence()))) {
        w.transactionFactory.setPaymentTerms(invoice, schedule);
      }
    }
  }

  private List beforeExecute(Company w) {
    Contact2 linkedContact = to.contactFor(w.contacts);
    // Matches invoices for the new snapshot's contact that have the original direction and the
    // original schedule.
    return toIdList(w.transactionFactory.findTransactions(linkedContact, from.received, from.schedule));
  }

  private static List toIdList(List invoices) {
    ArrayList ids = new ArrayList(invoices.size());
    for (final Iterator i = invoices.iterator(); i.hasNext(); ) {
      InvoiceTransaction2 invoice = (InvoiceTransaction2) i.next();
      ids.add(new Integer(invoice.getSequence()));
    }
    return ids;
  }

  private boolean needsReallocation() {
    // Requires the same contact and direction, an original schedule, and a changed schedule; for
    // example, a null original schedule never triggers reallocation.
    return sameAccountAndType() && from.schedule != null && !from.schedule.equals(to.schedule);
  }

  private boolean sameAccountAndType() {
    return to.contactId() == from.contactId() && to.received == from.received;
  }

  private void applyPayment(Company w, Transaction template, ObservableMap readOnly) {
    // A contact id of -1 means unresolved; it is looked up from the payee and stored on the
    // snapshot, so later calls skip the lookup.
    if (template.contactId() == -1) template.setContactId(w.contacts.contactIdFor(template.payee));
    template.writeTo((InvoiceTransaction2) w.register.findById(sourceId), w, readOnly);
    // Runs after the invoice itself has been written.
    reallocate(w, template.schedule);
  }

  public boolean isPosted() {
    return from.sameAs(to);
  }

  public List getLines() {
    return from.diffRows(to);
  }

  @Override
  protected String getSubjectDetail() {
    return to.reference;
  }
  
  @Override
  protected String getSubjectName() {
    // The label follows the original snapshot's received flag.
    return from.received ? "Money Received" : "Money Paid Out";
  }

  public CalendarDate getChangedDate() {
    return diffOrNull(from.date, to.date);
  }

  /**
   * Takes both snapshots and any known linked ids ready-made instead of reading a live invoice.
   */
  PaymentTransaction(Date sequence, String originalId, int sourceId, Transaction saved, Transaction newState, SequenceSettings sequenceKey, List linkedIds) {
    super(originalId, sequence, sequenceKey);
    this.sourceId = sourceId;
    this.from = saved;
    this.to = newState;
    this.linkedIds = linkedIds;
  }

}
