/*
 * An account balance field for an invoice editor's partner. On rename, the invoice editor first
 * applies the new contact name and then refreshes, so the refresh sees the new contact.
 */
package com.meltalor.a.editors;

import com.meltalor.ledger2.ContactType;
import com.meltalor.document.DocumentSession;
import com.meltalor.ui.AbstractAccountBalance;

class PartnerField extends AbstractAccountBalance
{
    PartnerField(final InvoiceEditor form,
                 final DocumentSession account,
                 final String label,
                 final ContactType type)
    {
        super(account, label, type);
        this.form = form;
    }

    final InvoiceEditor form;

    @Override
    protected void onRenamed(
        final String oldValue,
        final String newValue)
    {
        this.form.applyContact(newValue);
        this.form.refresh();
    }
}
