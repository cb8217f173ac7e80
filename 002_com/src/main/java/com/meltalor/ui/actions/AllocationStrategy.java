/*
 * Declares the contract for a strategy that either creates a new document or edits an existing
 * one. It supplies titles and descriptions per invoice type, a confirmation step and an execute
 * step that posts the draft to a queue. Callers get an instance only through the two static
 * factories, which pick the concrete class.
 */
package com.meltalor.ui.actions;

import java.util.List;
import java.util.Map;

import com.meltalor.invoicing.Document2;
import com.meltalor.invoicing.DocumentData;
import com.meltalor.account.Amount;
import com.meltalor.document.DocumentSession;
import com.meltalor.ui.ClientNetworkQueue;
import com.meltalor.ui.DialogRegistry;

abstract class AllocationStrategy
{
  abstract String titleFor(InvoiceType invoiceType);

  abstract String describe(InvoiceType invoiceType);

  public abstract boolean isCreate();

  abstract void execute(ClientNetworkQueue queue, DocumentData draft,
                        Amount amount,
                        boolean includeTax,
                        Map quantities);

  abstract List types();

  public abstract boolean isEditable();

  /**
   * Each call returns a fresh create-mode strategy bound to the given session.
   */
  public static AllocationStrategy forNew(final DocumentSession document)
  {
    return new NewTransactionAction(document);
  }

  public static AllocationStrategy forEdit(final DocumentSession document,
                                           final Document2 invoice)
  {
    return new EditTransactionAction(invoice, document);
  }

  public abstract boolean confirm(DialogRegistry registry, boolean includeTax);
}
