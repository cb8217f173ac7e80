/*
 * Reports a current-earnings Resolution when the given account is the very object its AccountBook
 * holds as currentEarningsAccount, and null for any other account.
 */
package com.meltalor.ledger.account;

import com.meltalor.ledger2.Resolution;

class CurrentEarningsMatcher implements AccountCheck
{
    final AccountBook owner;

    CurrentEarningsMatcher(AccountBook owner)
    {
        this.owner = owner;
    }

    public Resolution match(Account entity)
    {
        return (entity == owner.currentEarningsAccount
                ? new Resolution(AccountRelation.IS_CURRENT_EARNINGS_ACCOUNT)
                : null);
    }

    public Resolution match(Object e)
    {
        return match((Account)e);
    }
}
