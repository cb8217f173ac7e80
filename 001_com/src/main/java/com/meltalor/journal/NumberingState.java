/*
 * Holds a next number and a format string for each TransactionType, with one ItemKey per type
 * created up front so every getter and setter finds an entry. The copy constructor builds fresh
 * ItemKeys and copies values into them, so the copy can change without touching the source.
 * Equality and hashing delegate to the underlying map.
 */
package com.meltalor.journal;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.Validate;

import com.meltalor.ledger2.DocumentNumbers;
import com.meltalor.ledger2.TransactionType;

public class NumberingState
{
    /**
     * Keyed by TransactionType; the ItemKey values are changed in place by the setters.
     */
    private Map keys = new HashMap();
    
    public NumberingState()
    {
        for (TransactionType key : TransactionType.copyValues())
        {
            keys.put(key, new ItemKey());
        }
    }
    
    public NumberingState(NumberingState options)
    {
        // this() supplies the new ItemKeys; the source must hold an entry for every type.
        this();
        for (TransactionType key : TransactionType.copyValues())
        {
            ItemKey existing = (ItemKey) options.keys.get(key);
            setNextNumber(key, existing.number);
            setFormat(key, existing.label);
        }
    }
    
    public void setFormat(TransactionType key, String value)
    {
        ItemKey item = (ItemKey) keys.get(key);
        item.label = value;
    }
    
    public void setNextNumber(TransactionType key, int value)
    {
        ItemKey item = (ItemKey) keys.get(key);
        item.number = value;
    }
    
    public int getNextNumber(TransactionType key)
    {
        ItemKey item = (ItemKey) keys.get(key);
        return item.number;
    }
    
    public String getFormat(TransactionType key)
    {
        ItemKey item = (ItemKey) keys.get(key);
        return item.label;
    }
    
    /**
     * Resets every counter below 1 to 1, the first number DocumentNumbers gives, so two states
     * that would number alike compare equal.
     */
    public void reset()
    {
        for (TransactionType key : TransactionType.copyValues())
        {
            if (getNextNumber(key) < 1)
            {
                setNextNumber(key, 1);
            }
        }
    }
    
    /**
     * Throws IllegalArgumentException if any type lacks a format, has a pattern DocumentNumbers
     * rejects, or has a next number below 1.
     */
    public void validate()
    {
        for (TransactionType key : TransactionType.copyValues())
        {
            Validate.notNull(getFormat(key));
            Validate.isTrue(DocumentNumbers.isValidPattern(getFormat(key)));
            Validate.isTrue(getNextNumber(key) > 0);
        }
    }
    
    @Override
    public boolean equals(Object obj)
    {
        if (obj instanceof NumberingState)
        {
            NumberingState that = (NumberingState) obj;
            return keys.equals(that.keys);
        }
        return false;
    }
    
    @Override
    public int hashCode()
    {
        return keys.hashCode();
    }
}
