package com.meltalor.ui.actions;

import java.util.List;
import java.util.Map;

import com.meltalor.ledger2.BaseInvoice;
import com.meltalor.ledger2.ReturnDraft;
import com.meltalor.ledger.account.Money;
import com.meltalor.transaction.view.Document;
import com.meltalor.ui.ClientNetworkQueue;
import com.meltalor.ui.DialogRegistry;

/**
 * forNew wraps only the document, and forEdit also binds the invoice being edited. isCreate and
 * isEditable let callers branch without knowing which implementation they hold.
 */
abstract class AllocationStrategy
{
  abstract String titleFor(InvoiceType invoiceType);

  abstract String describe(InvoiceType invoiceType);

  public abstract boolean isCreate();

  abstract void execute(ClientNetworkQueue queue, ReturnDraft draft,
                        Money amount,
                        boolean includeTax,
                        Map quantities);

  abstract List types();

  public abstract boolean isEditable();

  public static AllocationStrategy forNew(final Document document)
  {
    return new NewTransactionAction(document);
  }

  public static AllocationStrategy forEdit(final Document document,
                                           final BaseInvoice invoice)
  {
    return new EditTransactionAction(invoice, document);
  }

  public abstract boolean confirm(DialogRegistry registry, boolean includeTax);
}
