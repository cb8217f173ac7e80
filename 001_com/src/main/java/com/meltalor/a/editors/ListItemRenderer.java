/*
 * Lists classifications by name for the account edit model.
 */
package com.meltalor.a.editors;

import com.meltalor.account.Classification;

class ListItemRenderer extends SelectableList
{
    final AccountEditModel owner;

    ListItemRenderer(AccountEditModel owner)
    {
        this.owner = owner;
    }

    protected String textOf(Classification item)
    {
        return item.getName();
    }

    @Override
    protected void onIndexChanged()
    {
        // On each index change, the account list is rebuilt before its first entry is checked, and
        // then the status is updated.
        owner.refreshAccountList();
        owner.accountsList.setIndexChecked(0);
        owner.updateStatus();
    }

    @Override
    protected String formatItem(Object item)
    {
        return textOf((Classification) item);
    }
}
