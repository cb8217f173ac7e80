/*
 * Listener that casts each event to a VatTreatment, applies it to the holder's target and then
 * refreshes that target so the change shows.
 */
package com.meltalor.a.actions;

import com.meltalor.ledger2.VatTreatment;
import com.meltalor.util.Listener2;

class DocumentChangeListener implements Listener2
{
    final DocumentHolder holder;

    DocumentChangeListener( DocumentHolder holder )
    {
        this.holder = holder;
    }

    public void onChange( VatTreatment treatment )
    {
        holder.target.applyVatTreatment( treatment );
        holder.target.refresh();
    }

    public void onEvent( Object event )
    {
        onChange( (VatTreatment)event );
    }
}
