/*
 * Reads the document's numbering for each transaction type: pattern, next formatted number and
 * counter. The numbering object is captured once at construction. Numbering settings are changed
 * by sending a GeneratedIdsEdit to the session's fetchRecord with GeneratedIdsSerializer.
 */
package com.meltalor.document;

import com.meltalor.ledger2.DocumentNumbers;
import com.meltalor.ledger2.TransactionType;
import com.meltalor.journal.NumberingState;
import com.meltalor.journal.GeneratedIdsEdit;
import com.meltalor.journal.GeneratedIdsSerializer;

public class LabelFacade {

  private final DocumentNumbers names;
  private final DocumentSession context;

  public LabelFacade(DocumentSession context) {
    this.context = context;
    this.names = context.getDocument().numbering;
  }

  public String getLabel(TransactionType transactionType) {
    return names.getPattern(transactionType);
  }

  public String getNextNumber(TransactionType transactionType) {
    return names.getFormatted(transactionType);
  }

  public int getIndex(TransactionType transactionType) {
    return names.getCounter(transactionType);
  }

  /**
   * The change is built from the current numbering and the given settings, tagged with the
   * user name.
   */
  public void refresh(NumberingState settings ) {
    GeneratedIdsEdit action = GeneratedIdsEdit.create(names, settings, 
        context.getUserName());
    // The session's result is discarded.
    context.fetchRecord(action, new GeneratedIdsSerializer());
  }
}
