/*
 * Listener that casts each event to a List and replaces the contact panel's items with it.
 */
package com.meltalor.a.actions;

import com.meltalor.util.Listener2;

import java.util.List;

class ListUpdateListener implements Listener2
{
    final ContactListPanel data;

    ListUpdateListener( ContactListPanel data )
    {
        this.data = data;
    }

    public void onListChanged( List list )
    {
        data.setItems( list );
    }

    public void onEvent( Object event )
    {
        onListChanged( (List)event );
    }
}
