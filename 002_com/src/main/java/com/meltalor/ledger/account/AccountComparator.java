package com.meltalor.ledger.account;

import java.util.Comparator;

/**
 * Compare 2 accounts first by type (in standard report order) and then
 * by name.
 */
final class AccountComparator implements Comparator
{
    public int compareAccounts(Account a1, Account a2)
    {
        int result = a1.getType().compareOrder(a2.getType());
        if (result == 0)
        {
            // Ties on type fall back to String.compareTo on names, which is case-sensitive, so
            // "Zeta" sorts before "alpha".
            result = a1.getName().compareTo(a2.getName());
        }
        return result;
    }

    public int compare(Object a1, Object a2)
    {
        return compareAccounts((Account)a1, (Account)a2);
    }
}
