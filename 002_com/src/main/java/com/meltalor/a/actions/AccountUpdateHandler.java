/*
 * Receives a result event, casts it to a Document2 and hands it to the holder's editor as a saved
 * invoice.
 */
package com.meltalor.a.actions;

import com.meltalor.invoicing.Document2;
import com.meltalor.ui.ChangeListener;

class AccountUpdateHandler extends ChangeListener
{
    final TransactionEditorHolder holder;

    AccountUpdateHandler( TransactionEditorHolder holder )
    {
        this.holder = holder;
    }

    public void handleLedger( Document2 ledger )
    {
        holder.editor.applySavedInvoice( ledger );
    }

    @Override
    public void onResult( Object event )
    {
        // An event that is not a Document2 fails this cast with a ClassCastException.
        handleLedger( (Document2)event );
    }
}
