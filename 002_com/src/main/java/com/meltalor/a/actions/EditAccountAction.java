/*
 * Account dialog behaviour for editing an existing money account. submit queues an EditAccountTask
 * on the network queue, the conflict checks stop the default or fallback account from being given
 * a different amount, and confirm opens the visitor on the account when one was supplied.
 */
package com.meltalor.a.actions;

import com.meltalor.ledger2.Visitor2;
import com.meltalor.account.Account;
import com.meltalor.account.MoneyAccount;
import com.meltalor.account.Classification;
import com.meltalor.account.Amount;
import com.meltalor.transaction.view.AccountListService;
import com.meltalor.ui.ClientNetworkQueue;

final class EditAccountAction extends AccountActionBase
{
    final MoneyAccount account;
    final AccountListService accountService;
    final Visitor2 visitor;

    EditAccountAction( MoneyAccount account, AccountListService accountService, Visitor2 visitor )
    {
        this.account = account;
        this.accountService = accountService;
        this.visitor = visitor;
    }

    @Override
    String getTitle()
    {
        return "Edit Account";
    }

    @Override
    String getDescription()
    {
        return account.getName();
    }

    @Override
    void submit( ClientNetworkQueue networkQueue, AccountListService accountService, Classification accountType, String accountName, Account parent, Amount fallback, String notes )
    {
        networkQueue.dispatch( new EditAccountTask( this, accountName, accountService, parent, fallback, notes ) );
    }

    @Override
    public boolean isSelectable()
    {
        return true;
    }

    @Override
    public boolean conflictsWithDefault( Amount candidate )
    {
        MoneyAccount defaultAccount = accountService.getDefault();
        // Accounts are compared by identity, so a different object for the same account does not
        // count as the default.
        return account == defaultAccount && !candidate.equals( defaultAccount.getDebitTotal() );
    }

    @Override
    public boolean conflictsWithFallback( Amount candidate )
    {
        // Same rule as the default check, applied to the fallback account.
        MoneyAccount fallbackAccount = accountService.getFallback();
        return account == fallbackAccount && !candidate.equals( fallbackAccount.getDebitTotal() );
    }

    @Override
    public boolean hasEditor()
    {
        return visitor != null;
    }

    @Override
    public boolean confirm()
    {
        if( visitor == null )
        {
            return false;
        }
        visitor.visit( account, null, null );
        return true;
    }

    @Override
    public boolean hasName( AccountListService accountService, String name )
    {
        return accountService.findByName( name, account ) != null;
    }
}
