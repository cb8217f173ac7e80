/*
 * Wraps PaidItem and ExemptItem records in journal changes tagged with the session user and passes
 * them to the session's fetchRecord. New and existing records share one private pair of helpers
 * built on InvoiceTransaction and RecordSerializer. Edits to a record's data use EditTransaction
 * with PartyRecordSerializer instead. Queries go straight to the transaction service.
 */
package com.meltalor.document;

import com.meltalor.account.Amount;
import com.meltalor.invoicing.BalanceFilter;
import com.meltalor.ledger2.Contact2;
import com.meltalor.invoicing.DocumentData;
import com.meltalor.invoicing.Document2;
import com.meltalor.ledger2.ExemptItem;
import com.meltalor.invoicing.PaidItem;
import com.meltalor.invoicing.StringSet;
import com.meltalor.invoicing.TransactionService;
import com.meltalor.journal.EditTransaction;
import com.meltalor.journal.InvoiceTransaction;
import com.meltalor.journal.PartyRecordSerializer;
import com.meltalor.journal.RecordSerializer;
import com.meltalor.util.SystemClock;

import java.util.List;

public class EntryFacade {

  private final TransactionService ledger;
  private final StringSet settings;
  private final String userName;
  private final DocumentSession context;

  /**
   * Service, settings and user name are captured once here, so later reassignment of the
   * document's fields is not seen.
   */
  public EntryFacade(DocumentSession context) {
    this.context = context;
    ledger = context.getDocument().transactionService;
    settings = context.getDocument().stringSet;
    userName = context.getUserName();
  }

  /**
   * Creates with the general flag off. The helper's Document2 result is cast to PaidItem.
   */
  public PaidItem fetchEntry(DocumentData data, Amount amount) {
    return (PaidItem) fetchRecord(data, amount, false);
  }

  /**
   * The general flag selects the record kind: false for fetchEntry, true for fetchTotal. Each
   * caller casts the session's result, so the session must return the matching subtype or a
   * ClassCastException follows.
   */
  private Document2 fetchRecord(DocumentData data, Amount amount, boolean general) {
    InvoiceTransaction task = InvoiceTransaction.createNew(data, amount, general, userName);
    return (Document2) context.fetchRecord(task, new RecordSerializer());
  }

  public void saveEntry(PaidItem value) {
    saveRecord(value);
  }

  /**
   * Used by both saveEntry and saveTotal: the change is rebuilt from the existing record, and the
   * session's result is discarded.
   */
  private void saveRecord(Document2 value) {
    InvoiceTransaction action = InvoiceTransaction.createFromExisting(value, userName);
    context.fetchRecord(action, new RecordSerializer());
  }

  /**
   * The change also carries the string-set settings captured at construction and the current time
   * from SystemClock.
   */
  public void postRecord(Document2 record, DocumentData data) {
    EditTransaction action = new EditTransaction(record, data, settings, userName,
        SystemClock.now());
    context.fetchRecord(action, new PartyRecordSerializer());
  }

  public boolean isRemovable(PaidItem entry) {
    return ledger.isUsed(entry);
  }

  public List listEntries(Contact2 contact, BalanceFilter filter) {
    return ledger.findInvoices(contact, filter);
  }

  /**
   * Totals are created with a zero amount and the general flag set.
   */
  public ExemptItem fetchTotal(DocumentData data) {
    return (ExemptItem) fetchRecord(data, Amount.ZERO, true);
  }

  public void saveTotal(ExemptItem record) {
    saveRecord(record);
  }
  
}
