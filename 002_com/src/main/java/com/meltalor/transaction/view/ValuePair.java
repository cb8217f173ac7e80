package com.meltalor.transaction.view;

import com.meltalor.account.AccountEntry;
import com.meltalor.account.Amount;
import com.meltalor.util.Equality;

/**
 * Immutable pair of an account choice and an amount, with value equality over both parts.
 */
public class ValuePair
{
    public final AccountEntry first;
    public final Amount second;

    public ValuePair(AccountEntry first, Amount second)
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
        // Only first feeds the hash, so equal pairs always hash alike; a null first hashes to a
        // fixed constant.
        return first != null ? first.hashCode() : 453;
    }
}
