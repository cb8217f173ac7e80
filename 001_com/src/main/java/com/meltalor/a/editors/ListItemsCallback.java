package com.meltalor.a.editors;

import com.meltalor.util.Listener2;

import java.util.List;

/**
 * Takes the opening balances committed in the opening balance dialog into the contact editor.
 */
class ListItemsCallback implements Listener2
{
    final ContactEditor owner;

    ListItemsCallback(ContactEditor owner)
    {
        this.owner = owner;
    }

    public void onEvent(Object value)
    {
        owner.setSelectedEntries((List) value);
    }
}
