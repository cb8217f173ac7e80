/*
 * Account dialog behaviour for creating a money account: it is selectable, submit queues a
 * NewAccountTask with the name, parent, opening balance and notes, and hasName reports whether an
 * account already uses the name.
 */
package com.meltalor.a.actions;

import com.meltalor.account.Account;
import com.meltalor.account.Classification;
import com.meltalor.account.Amount;
import com.meltalor.transaction.view.AccountListService;
import com.meltalor.ui.ClientNetworkQueue;

final class NewAccountAction extends AccountActionBase
{
    @Override
    String getTitle()
    {
        return "New Account";
    }

    @Override
    String getDescription()
    {
        return "New Account";
    }

    @Override
    void submit( ClientNetworkQueue networkQueue, AccountListService accountService, Classification accountType, String name, Account parent, Amount balance, String notes )
    {
        networkQueue.dispatch( new NewAccountTask( this, accountService, name, parent, balance, notes ) );
    }

    @Override
    public boolean isSelectable()
    {
        return true;
    }

    @Override
    public boolean hasName( AccountListService accountService, String name )
    {
        // Unlike editing, no existing account is passed to the lookup.
        return accountService.findByName( name, null ) != null;
    }
}
