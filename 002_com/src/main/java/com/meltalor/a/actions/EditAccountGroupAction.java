/*
 * Account dialog behaviour for editing an account group. A group cannot be selected, cannot be
 * chosen as its own parent, and submit queues an EditAccountGroupTask with the new name, parent
 * and notes.
 */
package com.meltalor.a.actions;

import com.meltalor.ledger2.Visitor2;
import com.meltalor.ledger.account.Account;
import com.meltalor.ledger.account.AccountType;
import com.meltalor.ledger.account.Money;
import com.meltalor.transaction.view.AccountListService;
import com.meltalor.ui.ClientNetworkQueue;

final class EditAccountGroupAction extends AccountActionBase
{
    final Account account;
    final Visitor2 visitor;

    EditAccountGroupAction( Account account, Visitor2 visitor )
    {
        this.account = account;
        this.visitor = visitor;
    }

    @Override
    String getTitle()
    {
        return "Edit Account Group";
    }

    @Override
    String getDescription()
    {
        return account.getName();
    }

    @Override
    void submit( ClientNetworkQueue networkQueue, AccountListService accountService, AccountType accountType, String accountName, Account parent, Money fallback, String notes )
    {
        // When the service already contains this account, the task gets a null parent instead of
        // the chosen one.
        Account newParent = accountService.containsAccount( account ) ? null : parent;
        networkQueue.dispatch( new EditAccountGroupTask( this, accountService, accountName, newParent, notes ) );
    }

    @Override
    boolean isValidFor( AccountType parentType, Account parent )
    {
        // Adds to the base rule that the proposed parent may not be this group itself.
        return super.isValidFor( parentType, parent ) && !parent.equals( account );
    }

    @Override
    public boolean isSelectable()
    {
        return false;
    }

    @Override
    public boolean hasEditor()
    {
        return visitor != null;
    }

    @Override
    public boolean hasName( AccountListService accountService, String name )
    {
        return accountService.findByName( name, account ) != null;
    }
}
