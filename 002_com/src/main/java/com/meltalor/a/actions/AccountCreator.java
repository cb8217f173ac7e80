package com.meltalor.a.actions;

import com.meltalor.ledger2.BaseInvoice;
import com.meltalor.ledger2.ReturnDraft;
import com.meltalor.ui.SourceProvider;

/** Deferred source that adds the draft to the invoice on demand and returns the invoice. */
class AccountCreator implements SourceProvider {
    public BaseInvoice get() {
        // Each call adds the draft again and returns the same invoice.
        host.editor.getLedgerService().add(host.invoice, account);
        return host.invoice;
    }

    AccountCreator(InvoiceHost owner, ReturnDraft draft) {
        host = owner;
        account = draft;
    }

    final ReturnDraft account;
    final InvoiceHost host;
}
