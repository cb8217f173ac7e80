/*
 * Pairs an account entry with an amount as an immutable value whose equality compares both fields
 * null-safely.
 */
package com.meltalor.document;

import com.meltalor.account.AccountEntry;
import com.meltalor.account.Amount;
import com.meltalor.util.NullSafe;

public class AmountEntry
{
    public final AccountEntry account;

    public final Amount amount;

    public AmountEntry(AccountEntry account, Amount amount)
    {
        super();
        this.account = account;
        this.amount = amount;
    }

    @Override
    public boolean equals(Object o)
    {
        if (o instanceof AmountEntry)
        {
            AmountEntry other = (AmountEntry) o;

            return NullSafe.nullSafeEquals(this.account, other.account)
                && NullSafe.nullSafeEquals(this.amount, other.amount);
        }
        else
        {
            return false;
        }
    }

    @Override
    public int hashCode()
    {
        // Hashes the account alone, which stays consistent with equals because equal entries have
        // equal accounts; a null account hashes to 453.
        return (null == account) ? 453 : account.hashCode();
    }
}
