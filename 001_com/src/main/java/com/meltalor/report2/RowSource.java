/*
 * Identifies what a report row points back to, as a kind plus an id, with an optional job id and
 * date span. The factories cover contacts, accounts, an account with a job, and account activity.
 * The document constructor takes its kind from a visitor and its id from the document's sequence
 * number.
 */
package com.meltalor.report2;

import app.calendar.CalendarDate;
import com.meltalor.account.Account;
import com.meltalor.account.MoneyAccount;
import com.meltalor.ledger2.Contact2;
import com.meltalor.invoicing.DocumentBase;
import com.meltalor.invoicing.Job;
import com.meltalor.report.RowType;

import org.apache.commons.lang.Validate;

public class RowSource {

  public final RowType kind;
  public final int id;
  public final int jobId;
  public final CalendarDate from;
  public final CalendarDate to;

  public static RowSource forContact(Contact2 contact) {
    return new RowSource(RowType.CONTACT, contact.getId());
  }

  public static RowSource forAccount(Account a) {
    return new RowSource(RowType.ACCOUNT, a.getId());
  }

  public static RowSource forAccountAndJob(Account a, Job job, CalendarDate f, CalendarDate t) {
    // A null job is stored as -1, the same value used for "no job" elsewhere.
    int id = job == null ? -1 : job.getId();
    return new RowSource(RowType.ACCOUNT_AND_JOB, a.getId(), id, f, t);
  }

  public static RowSource forAccountActivity(MoneyAccount a, CalendarDate f, CalendarDate t) {
    return new RowSource(RowType.ACCOUNT_ACTIVITY, a.getId(), f, t);
  }

  private RowSource(RowType kind, int id) {
    this(kind, id, null, null);
  }

  public RowSource(DocumentBase t) {
    this(kindOf(t), t.getSequence());
  }
  
  private static RowType kindOf(DocumentBase t) {
    // The one-element array lets the visitor write the kind back; if the visitor sets nothing, the
    // kind is null and the constructor's check fails.
    final RowType[] result = { null };
    t.accept(new TransactionTypeRecorder(result));
    return result[0];
  }

  private RowSource(RowType kind, int id, CalendarDate from, CalendarDate to) {
    this(kind, id, -1, from, to);
  }

  private RowSource(RowType kind, int id, int jobId, CalendarDate from, CalendarDate to) {
    Validate.notNull(kind);
    // A job id of -1 means no job, and any other value is accepted only for ACCOUNT_AND_JOB.
    if (kind != RowType.ACCOUNT_AND_JOB)
      Validate.isTrue(jobId == -1);
    this.jobId = jobId;
    this.kind = kind;
    this.id = id;
    this.from = from;
    this.to = to;
  }

}
