/*
 * Receives a result event, casts it to a Contact2 and selects that contact in the panel's contact
 * selector.
 */
package com.meltalor.a.actions;

import com.meltalor.ledger2.Contact2;
import com.meltalor.ui.ChangeListener;

class EntryUpdateHandler extends ChangeListener
{
    final ContactListPanel data;

    EntryUpdateHandler( ContactListPanel data )
    {
        this.data = data;
    }

    public void handleEntry( Contact2 account )
    {
        data.contactSelector.select( account );
    }

    @Override
    public void onResult( Object event )
    {
        handleEntry( (Contact2)event );
    }
}
