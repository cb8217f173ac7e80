package com.meltalor.document;

import com.meltalor.invoicing.DocumentNumbering;
import com.meltalor.invoicing.TransactionType;
import com.meltalor.journal.AccountSettings;
import com.meltalor.journal.GeneratedIdsEdit;
import com.meltalor.journal.GeneratedIdsSerializer;

/**
 * Reads numbering formats, prefixes and next numbers per transaction type; refresh writes new
 * settings back through a session change.
 */
public class LabelFacade {

  private final DocumentNumbering names;
  private final DocumentSession context;

  public LabelFacade(DocumentSession context) {
    this.context = context;
    this.names = context.getDocument().numbering;
  }

  public String getLabel(TransactionType transactionType) {
    return names.getFormat(transactionType);
  }

  public String getCode(TransactionType transactionType) {
    return names.getPrefix(transactionType);
  }

  public int getIndex(TransactionType transactionType) {
    return names.getNextNumber(transactionType);
  }

  /**
   * The change is built from the current numbering and the given settings, tagged with the
   * document name.
   */
  public void refresh(AccountSettings settings ) {
    GeneratedIdsEdit action = GeneratedIdsEdit.create(names, settings, 
        context.getDocumentName());
    context.execute(action, new GeneratedIdsSerializer());
  }
}
