package com.meltalor.ledger.account;

import com.meltalor.invoicing.Pair;

class BalancingAccountMatcher implements AccountCheck
{
    final AccountBook owner;

    BalancingAccountMatcher(AccountBook owner)
    {
        this.owner = owner;
    }

    public Pair match(Account entity)
    {
        // Matches by identity with the owner's balancing account. Any other account yields null,
        // meaning no relation.
        return (entity == owner.balancingAccount
                ? new Pair(AccountRelation.IS_BALANCING_ACCOUNT)
                : null);
    }

    public Pair match(Object e)
    {
        return match((Account)e);
    }
}
