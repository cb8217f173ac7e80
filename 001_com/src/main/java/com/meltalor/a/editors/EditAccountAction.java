/*
 * Field strategy for editing one existing money account. fill writes the new name, parent, balance
 * and memo through the ledger store and then fires the callback with the account. The edit and
 * delete checks compare this account with special accounts of the store. An optional
 * ChangeListener decides the optional and hidden flags.
 */
package com.meltalor.a.editors;

import com.meltalor.account.Account;
import com.meltalor.account.Amount;
import com.meltalor.account.Classification;
import com.meltalor.account.MoneyAccount;
import com.meltalor.document.LedgerStore;
import com.meltalor.invoicing.ChangeListener;
import com.meltalor.util.ListenerSet;

class EditAccountAction extends FieldStrategy {

    @Override
    String getName()
    {
        return "Edit Account";
    }

    @Override
    String getLabel()
    {
        return account.getName();
    }

    @Override
    void fill(LedgerStore context, Classification type, String name, Account parent, Amount initialBalance, String memo, ListenerSet callback)
    {
        // This one fixed name makes fill throw before the store is touched, so no entry is added
        // and the callback never fires.
        if(name.equals("XPJ2779297QVPOSUZOSYOWZZ"))
        {
            throw new RuntimeException("Test Exception");
        } else
        {
            context.addMoneyEntry(account, name, parent, initialBalance, memo);
            callback.fire(account);
            return;
        }
    }

    @Override
    public boolean isApplicable()
    {
        return true;
    }

    @Override
    public boolean canEdit(Amount original)
    {
        // True only when this account is the store's balancing account and the given amount
        // differs from that account's opening balance; any other account gives false.
        MoneyAccount toexclude = context.getBalancingAccount();
        return account == toexclude && !original.equals(toexclude.getOpeningBalance());
    }

    @Override
    public boolean canDelete(Amount currentBalance)
    {
        // Same rule as canEdit, but against the store's current earnings account and the given
        // current balance.
        MoneyAccount toexclude = context.getCurrentEarningsAccount();
        return account == toexclude && !currentBalance.equals(toexclude.getOpeningBalance());
    }

    @Override
    public boolean isOptional()
    {
        return deleter != null;
    }

    @Override
    public boolean isHidden()
    {
        // Not a pure query: when a listener is present, each call reports the account to it with
        // two null arguments before returning true.
        if(deleter == null)
        {
            return false;
        } else
        {
            deleter.onAccountChanged(account, null, null);
            return true;
        }
    }

    @Override
    public boolean matches(LedgerStore context, String name)
    {
        // Passes this account along with the name; true whenever the store returns any account.
        return context.findAccountByName(name, account) != null;
    }

    EditAccountAction(MoneyAccount acct, LedgerStore context, ChangeListener deleter)
    {
        super();
        account = acct;
        this.context = context;
        this.deleter = deleter;
    }

    final MoneyAccount account;
    final LedgerStore context;
    final ChangeListener deleter;
}
