/*
 * Pairs an account choice with an amount and compares the two parts through Equality.objectsEqual.
 */
package com.meltalor.transaction.view;

import com.meltalor.ledger.account.AccountChoice;
import com.meltalor.ledger.account.Money;
import com.meltalor.util.Equality;

public class ValuePair
{
    public final AccountChoice first;
    public final Money second;

    public ValuePair(AccountChoice first, Money second)
    {
        this.first = first;
        this.second = second;
    }

    @Override
    public boolean equals(Object obj)
    {
        if(obj instanceof ValuePair)
        {
            ValuePair other = (ValuePair)obj;
            return Equality.objectsEqual(first, other.first) &&
                Equality.objectsEqual(second, other.second);
        }
        else
        {
            return false;
        }
    }

    @Override
    public int hashCode()
    {
        // Hashes only first, with 453 for null, so pairs that differ only in second share a hash.
        return first != null ? first.hashCode() : 453;
    }
}
