/*
 * Payment-style transaction for credit allocations, built on AbstractPaymentTransaction. The
 * factory methods stamp new entries with SystemClock.now(). buildRecord turns a RecurringTemplate
 * into a live credit note by resolving the template's contact, source account, base item, job and
 * rows against the company, then asking the transaction manager to create the credit.
 */
package com.meltalor.journal;

import app.calendar.CalendarDate;
import com.meltalor.account.MoneyAccount;
import com.meltalor.document.RecurringTemplate;
import com.meltalor.invoicing.Company;
import com.meltalor.ledger2.Contact2;
import com.meltalor.ledger2.ContactType;
import com.meltalor.ledger2.CreditNoteLine;
import com.meltalor.invoicing.Job;
import com.meltalor.invoicing.PaidItem;
import com.meltalor.util.ObservableMap;
import com.meltalor.util.SystemClock;

import java.util.Date;
import java.util.List;

public class CreditAllocationTransaction extends AbstractPaymentTransaction {

  public CreditAllocationTransaction(Contact2 contact, String code, CalendarDate date, String reference, Job job, MoneyAccount appropriationAccount, List allocations, PaidItem original, String description, Date update) {
    // Two base-class arguments are passed as null; the rest come straight from the caller.
    super(contact, code, date, reference, job, appropriationAccount, null, allocations, original, null, description, update);
  }

  public CreditAllocationTransaction(CreditNoteLine saved, String code, Date update) {
    super(saved, code, update);
  }

  /**
   * Rebuilds an entry from already-prepared parts, passing them unchanged to the base class.
   */
  CreditAllocationTransaction(Date update, String code, boolean sharedAccounts, RecurringTemplate template, int newId, String description, ContactType key, List allocations, String initials, SequenceSettings sequenceKey) {
    super(update, code, sharedAccounts, template, newId, description, key, allocations, initials, sequenceKey);
  }

  public static CreditAllocationTransaction create(Contact2 contact, String code, CalendarDate date, String reference, Job job, MoneyAccount appropriationAccount, List allocations, PaidItem original, String description) {
    return new CreditAllocationTransaction(contact, code, date, reference, job, appropriationAccount, allocations, original, description, SystemClock.now());
  }

  /**
   * Copies a saved credit note as an entry by the given user, stamped with the current time.
   */
  public static CreditAllocationTransaction copy(CreditNoteLine saved, String userName) {
    return new CreditAllocationTransaction(saved, userName, SystemClock.now());
  }

  @Override
  protected CreditNoteLine buildRecord(Company w, int saveId, RecurringTemplate template, ObservableMap readonly) {

    // Every lookup reads from the template, so the record is rebuilt from the template's stored
    // references against the company's current contacts, ledger, register and jobs.
    Contact2 contact = w.getContacts().findById(template.contactId);
    MoneyAccount appropriationAccount = template.resolveSource(w.getLedger());
    PaidItem original = template.lookupBase(w.register);
    Job job = template.findJob(w.jobs);
    List allocations = template.resolveRows(w.register);
    // saveId and readonly pass straight through to createCredit.
    return w.transactionManager.createCredit(saveId, contact, template.label, template.date, template.description, job, appropriationAccount, allocations, original, readonly);
  }

  @Override
  protected String getSubjectName() {
    return "Credit Allocation";
  }

}
