package com.meltalor.report;

import com.meltalor.ledger2.Contact2;
import com.meltalor.ledger2.Job;
import com.meltalor.ledger2.LedgerEntity;
import com.meltalor.account.Account;

import org.apache.commons.lang.Validate;

/**
 * Used as a row id to identify individual rows in a report.
 */
public class RowKey {

   public static RowKey ofContact(Contact2 contact) {
      return new RowKey(RowType.CONTACT, contact.getId());
   }

   public static RowKey ofAccount(com.meltalor.account.Account account) {
      return new RowKey(RowType.ACCOUNT, account.getId());
   }

   public static RowKey ofAccountAndJob(
      Account account, Job job, a.a.a.b from, a.a.a.b to) {
      // A missing job is stored as -1, the same marker used by keys that have no job.
      int jobId = job == null ? -1 : job.getId();
      return new RowKey(RowType.ACCOUNT_AND_JOB, account.getId(), jobId, from, to);
   }

   public static RowKey ofAccountActivity(com.meltalor.ledger.account.Account2 account, a.a.a.b from, a.a.a.b to) {
      return new RowKey(RowType.ACCOUNT_ACTIVITY, account.getId(), from, to);
   }

   /** Identifies the entity type represented by the row. */
   public final RowType kind;

   /** The id of the underlying entity object. */
   public final int id;

   /** The job id for this row, or -1 if not set. */
   public final int jobId;

   /** If set, the start date for the range covered by this row. */
   public final a.a.a.b start;

   /** If set, the end date for the range covered by this row. */
   public final a.a.a.b end;

   private RowKey(RowType kind, int id) {
      this(kind, id, null, null);
   }

   public RowKey(LedgerEntity entity) {
      // If the visitor leaves the slot unset, kind stays null and the main constructor rejects it.
      this(kindOf(entity), entity.getId());
   }

   private static RowType kindOf(LedgerEntity entity) {
      // A one-element array lets the visitor hand its result back.
      final RowType[] wrapper = new RowType[] { null };
      entity.accept(new RowTypeVisitor(wrapper));
      return wrapper[0];
   }

   private RowKey(RowType kind, int id, a.a.a.b from, a.a.a.b to) {
      this(kind, id, -1, from, to);
   }

   private RowKey(RowType kind, int id, int jobId, a.a.a.b from, a.a.a.b to) {
      Validate.notNull(kind);
      // Only ACCOUNT_AND_JOB keys may carry a job id; every other kind must use -1.
      if (kind != RowType.ACCOUNT_AND_JOB) {
         Validate.isTrue(jobId == -1);
      }
      this.jobId = jobId;
      this.kind = kind;
      this.id = id;
      // from and to may be null for keys that cover no date range.
      this.start = from;
      this.end = to;
   }

}
