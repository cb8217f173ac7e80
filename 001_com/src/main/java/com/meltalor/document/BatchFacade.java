/*
 * Turns create, update and delete requests for balanced transactions into journal change objects
 * and passes each to the session's fetchRecord with a matching serializer. The journal service and
 * user name are read once in the constructor. Only create returns the session's result.
 */
package com.meltalor.document;

import app.calendar.CalendarDate;
import com.meltalor.invoicing.BalancedTransaction;
import com.meltalor.invoicing.Job;
import com.meltalor.invoicing.JournalService;
import com.meltalor.ledger2.BoxMapping;
import com.meltalor.journal.AccountPairTransaction;
import com.meltalor.journal.CustomisationSerializer;
import com.meltalor.journal.GeneralTransaction;
import com.meltalor.journal.GeneralTransactionSerializer;
import com.meltalor.util.SystemClock;

import java.util.List;

/**
 * Creates, updates and deletes balanced transactions through session changes tagged with the
 * user name.
 */
public class BatchFacade {

  /**
   * Read from the document once, in the constructor, and used only to hand out the next reference.
   */
  private final JournalService ledger;
  private final String userName;
  private final DocumentSession context;

  public BatchFacade(DocumentSession context) {
    userName = context.getUserName();
    this.context = context;
    ledger = context.getDocument().journal;
  }

  /**
   * The session's result is cast to BalancedTransaction, so any other returned type fails with
   * ClassCastException.
   */
  public BalancedTransaction createBatch(List lines, CalendarDate date,
      String description, String name, BoxMapping correction,
      Job job) {
    GeneralTransaction task = GeneralTransaction.create(lines, date, description, 
        correction, job, name, userName);
    return (BalancedTransaction) context.fetchRecord(
        task, new GeneralTransactionSerializer());
  }

  /**
   * Delegates with a null correction mapping.
   */
  public BalancedTransaction createBatch(List lines, CalendarDate date,
      String description, String name, Job job) {
    return createBatch(lines, date, description, name, null, job);
  }

  /**
   * Unlike create and delete, this builds an AccountPairTransaction stamped with the current time
   * and uses CustomisationSerializer. The session's result is discarded.
   */
  public void updateBatch(BalancedTransaction original, List lines,
      CalendarDate date, String description, String name, Job job) {
    AccountPairTransaction task = AccountPairTransaction.create(original, lines,
        date, description, name, job, userName, SystemClock.now());
    context.fetchRecord(task, new CustomisationSerializer());
  }

  /**
   * Deletion reuses GeneralTransaction, built from the existing transaction, and the same
   * serializer as creation.
   */
  public void deleteBatch(BalancedTransaction original) {
    GeneralTransaction action = GeneralTransaction.createFrom(original, userName);
    context.fetchRecord(action, new GeneralTransactionSerializer());
  }
  
  public String getNextReference() {
    return ledger.nextReference();
  }

}
