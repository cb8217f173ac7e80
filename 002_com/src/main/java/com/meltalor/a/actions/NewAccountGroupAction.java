/*
 * Account dialog behaviour for creating an account group: it cannot be selected, and submit queues
 * a DeferredTransactionSource task with the name, parent and notes, leaving out the type and
 * balance.
 */
package com.meltalor.a.actions;

import com.meltalor.ledger.account.Account;
import com.meltalor.ledger.account.AccountType;
import com.meltalor.ledger.account.Money;
import com.meltalor.transaction.view.AccountListService;
import com.meltalor.ui.ClientNetworkQueue;

final class NewAccountGroupAction extends AccountActionBase
{
    @Override
    String getTitle()
    {
        return "New Account Group";
    }

    @Override
    String getDescription()
    {
        return "New Account Group";
    }

    @Override
    void submit( ClientNetworkQueue networkQueue, AccountListService accountService, AccountType accountType, String name, Account parent, Money balance, String notes )
    {
        networkQueue.dispatch( new DeferredTransactionSource( this, accountService, name, parent, notes ) );
    }

    @Override
    public boolean isSelectable()
    {
        return false;
    }

    @Override
    public boolean hasName( AccountListService accountService, String name )
    {
        // As for a new account, no existing account is passed to the name lookup.
        return accountService.findByName( name, null ) != null;
    }
}
