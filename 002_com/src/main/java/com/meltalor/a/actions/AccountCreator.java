package com.meltalor.a.actions;

import com.meltalor.invoicing.Document2;
import com.meltalor.invoicing.DocumentData;
import com.meltalor.ui.SourceProvider;

/** Deferred source that adds the draft to the invoice on demand and returns the invoice. */
class AccountCreator implements SourceProvider {
    public Document2 get() {
        // Each call adds the draft again and returns the same invoice.
        host.editor.getLedgerService().add(host.invoice, account);
        return host.invoice;
    }

    AccountCreator(InvoiceHost owner, DocumentData draft) {
        host = owner;
        account = draft;
    }

    final DocumentData account;
    final InvoiceHost host;
}
