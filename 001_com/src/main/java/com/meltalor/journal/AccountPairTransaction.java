/*
 * Records an edit to a balanced journal transaction as an undoable change, keeping one
 * ReportDefinition snapshot of the transaction as it was and one of the requested values.
 * applyChange and revertChange both look up the live transaction by the original sequence and
 * rewrite it through the journal from one snapshot or the other. Each time, they resolve the
 * entries against the ledger and the job marker against the jobs. getLines pairs up the two
 * snapshots field by field, and entry by entry, for display.
 */
package com.meltalor.journal;

import app.calendar.CalendarDate;
import com.meltalor.account.Amount;
import com.meltalor.account.AccountEntry;
import com.meltalor.document.AmountEntry;
import com.meltalor.document.ReportDefinition;
import com.meltalor.invoicing.BalancedTransaction;
import com.meltalor.invoicing.Company;
import com.meltalor.invoicing.Job;
import com.meltalor.util.NullSafe;
import com.meltalor.util.ObservableMap;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang.Validate;

public class AccountPairTransaction extends UndoableEdit {

  /**
   * Snapshot taken from the transaction when the edit is built; revertChange writes these values
   * back.
   */
  final ReportDefinition original;
  /**
   * Built from the new values but reusing the transaction's sequence and annotation, so both
   * snapshots refer to the same record.
   */
  final ReportDefinition revised;

  public AccountPairTransaction(BalancedTransaction transaction, List accounts, CalendarDate date, String memo, String identifier, Job job, String accountName, Date update) {
    super(accountName, update, true);
    original = new ReportDefinition(transaction);
    revised = new ReportDefinition(transaction.getSequence(), date, memo, identifier, accounts, transaction.getAnnotation(), job);
    validateState();
  }

  private void validateState() {
    // Both snapshots must carry equal flags; Validate.isTrue throws IllegalArgumentException
    // otherwise, so a mismatched pair is never constructed.
    Validate.isTrue(NullSafe.nullSafeEquals(original.flags, revised.flags));
  }

  @Override
  public BalancedTransaction applyChange(Company w, ObservableMap readonly) {
    // Fetched by id on every call rather than held, so the edit acts on whatever object the
    // register currently holds for that sequence.
    BalancedTransaction transaction = (BalancedTransaction) w.register.findById(original.sequence);
    w.journal.updateJournal(transaction, revised.resolveEntries(w.ledger), revised.date, revised.title, revised.description, revised.resolveMarker(w.jobs), readonly);
    return null;
  }

  @Override
  public void revertChange(Company w, ObservableMap readOnly) {
    BalancedTransaction transaction = (BalancedTransaction) w.register.findById(original.sequence);
    w.journal.updateJournal(transaction, original.resolveEntries(w.ledger), original.date, original.title, original.description, original.resolveMarker(w.jobs), readOnly);
  }

  public static AccountPairTransaction create(BalancedTransaction transaction, List accounts, CalendarDate date, String memo, String identifier, Job job, String accountName, Date update) {
    return new AccountPairTransaction(transaction, accounts, date, memo, identifier, job, accountName, update);
  }

  /**
   * True when the two snapshots compare equal under ReportDefinition.equals.
   */
  public boolean isPosted() {
    return original.equals(revised);
  }

  @Override
  protected String getSubjectDetail() {
    return revised.description;
  }

  @Override
  protected String getSubjectName() {
    return "General Transaction";
  }

  public List getLines() {
    List rows = new ArrayList();
    rows.add(createEntry(GeneralTransaction.idColumn, original.description, revised.description));
    rows.add(createEntry(GeneralTransaction.dateColumn, original.date, revised.date));
    rows.add(createEntry(GeneralTransaction.memoColumn, original.title, revised.title));
    rows.add(createEntry(GeneralTransaction.jobColumn, original.getMarkerName(), revised.getMarkerName()));
    // Entries are paired by position over the longer list; for example, 2 original entries and 3
    // revised give check = 3, and at index 2 the original account and amount come back null.
    int check = Math.max(original.getEntries().size(), revised.getEntries().size());
    for (int ORIGINAL = 0; ORIGINAL < check; ++ORIGINAL) {
      rows.add(createEntry(GeneralTransaction.accountColumn(ORIGINAL), originalAccount(ORIGINAL), revisedAccount(ORIGINAL)));
      rows.add(createEntry(GeneralTransaction.amountColumn(ORIGINAL), originalDetail(ORIGINAL), revisedDetail(ORIGINAL)));
    }
    return rows;
  }

  /**
   * Returns null past the end of the original entries, so getLines can show an entry that exists
   * on only one side.
   */
  private AccountEntry originalAccount(int i) {
    if (i < original.getEntries().size()) {
      return ((AmountEntry) original.getEntries().get(i)).account;
    } else {
      return null;
    }
  }

  private AccountEntry revisedAccount(int i) {
    if (i < revised.getEntries().size()) {
      return ((AmountEntry) revised.getEntries().get(i)).account;
    } else {
      return null;
    }
  }

  private Amount originalDetail(int i) {
    if (i < original.getEntries().size()) {
      return ((AmountEntry) original.getEntries().get(i)).amount;
    } else {
      return null;
    }
  }

  private Amount revisedDetail(int i) {
    if (i < revised.getEntries().size()) {
      return ((AmountEntry) revised.getEntries().get(i)).amount;
    } else {
      return null;
    }
  }

  public CalendarDate getChangedDate() {
    return diffOrNull(original.date, revised.date);
  }

  /**
   * Takes both snapshots ready-made, along with a SequenceSettings, instead of reading a live
   * transaction, and still enforces the equal-flags rule.
   */
  AccountPairTransaction(Date update, String accountName, ReportDefinition details, ReportDefinition original, SequenceSettings sequenceKey) {
    super(accountName, update, sequenceKey);
    this.revised = details;
    this.original = original;
    validateState();
  }

}
