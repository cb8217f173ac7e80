/*
 * A value field on a line of a transaction editor. On rename, it makes the owner's context ensure
 * a trailing blank line and then refresh.
 */
package com.meltalor.a.editors;

import com.meltalor.document.DocumentSession;
import com.meltalor.ui.ValueField;

class ReloadingEntryField extends ValueField
{
    ReloadingEntryField(
        final TransactionEditor2 owner,
        final DocumentSession account,
        final String label,
        final boolean isCurrency,
        final InvoiceEditor form)
    {
        super(account, label, isCurrency);
        this.owner = owner;
        this.form = form;
    }

    final InvoiceEditor form;

    final TransactionEditor2 owner;

    @Override
    protected void onRenamed(
        final String oldValue,
        final String newValue)
    {
        // The blank line is ensured before the refresh, so the refreshed view already includes it.
        this.owner.context.ensureTrailingBlankLine();
        this.owner.context.refresh();
    }
}
