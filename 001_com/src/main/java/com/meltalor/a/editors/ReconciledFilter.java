/*
 * Account rule that gives the being-reconciled flag only to the account the reconcile controller
 * is currently reconciling.
 */
package com.meltalor.a.editors;

import com.meltalor.account.Account;
import com.meltalor.account.AccountFlag;
import com.meltalor.account.AccountRule;
import com.meltalor.invoicing.Pair;

class ReconciledFilter implements AccountRule
{
    final ReconcileController owner;

    ReconciledFilter(ReconcileController owner)
    {
        this.owner = owner;
    }

    public Pair getReconciledState(Account account)
    {
        // The accounts are compared by identity, not equals, and every other account gets null.
        if (account == owner.account)
        {
            return new Pair(AccountFlag.IS_BEING_RECONCILED);
        }
        else
        {
            return null;
        }
    }

    public Pair resolve(Object account)
    {
        return getReconciledState((Account) account);
    }
}
