/*
 * Reports a balancing-account Resolution when the given account is the very object its AccountBook
 * holds as balancingAccount, and null for any other account.
 */
package com.meltalor.ledger.account;

import com.meltalor.ledger2.Resolution;

class BalancingAccountMatcher implements AccountCheck
{
    final AccountBook owner;

    BalancingAccountMatcher(AccountBook owner)
    {
        this.owner = owner;
    }

    public Resolution match(Account entity)
    {
        return (entity == owner.balancingAccount
                ? new Resolution(AccountRelation.IS_BALANCING_ACCOUNT)
                : null);
    }

    public Resolution match(Object e)
    {
        return match((Account)e);
    }
}
