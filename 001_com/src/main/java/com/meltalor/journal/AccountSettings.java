package com.meltalor.journal;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.Validate;

import com.meltalor.ledger2.DocumentNumbers;
import com.meltalor.ledger2.TransactionType;

/**
 * Holds a numbering code and a limit for each TransactionType, with one ItemKey per type.
 */
public class AccountSettings
{
    private Map keys = new HashMap();
    
    /**
     * Every type is filled up front, so getters and setters never meet a missing entry for a type
     * in copyValues. Any other key, null included, causes a NullPointerException.
     */
    public AccountSettings()
    {
        for (TransactionType key : TransactionType.values2())
        {
            keys.put(key, new ItemKey());
        }
    }
    
    public AccountSettings(AccountSettings options)
    {
        // this() builds fresh ItemKeys and the values are copied into them, so later edits to
        // either instance stay separate.
        this();
        for (TransactionType key : TransactionType.values2())
        {
            ItemKey existing = (ItemKey) options.keys.get(key);
            setLimit(key, existing.number);
            setCode(key, existing.label);
        }
    }
    
    public void setCode(TransactionType key, String value)
    {
        ItemKey item = (ItemKey) keys.get(key);
        item.label = value;
    }
    
    public void setLimit(TransactionType key, int value)
    {
        ItemKey item = (ItemKey) keys.get(key);
        item.number = value;
    }
    
    public int getLimit(TransactionType key)
    {
        ItemKey item = (ItemKey) keys.get(key);
        return item.number;
    }
    
    public String getCode(TransactionType key)
    {
        ItemKey item = (ItemKey) keys.get(key);
        return item.label;
    }
    
    /**
     * Brings every valid code into the pattern form DocumentNumbers writes, so two settings with
     * the same formats compare equal.
     */
    public void reset()
    {
        for (TransactionType key : TransactionType.values2())
        {
            String code = getCode(key);
            if (code != null && DocumentNumbers.isValidPattern(code))
            {
                setCode(key, new DecimalFormat(code).toPattern());
            }
        }
    }
    
    /**
     * Every type needs a non-null code in a valid numbering format and a limit above zero. The
     * first failure throws IllegalArgumentException.
     */
    public void validate()
    {
        for (TransactionType key : TransactionType.values2())
        {
            Validate.notNull(getCode(key));
            Validate.isTrue(DocumentNumbers.isValidPattern(getCode(key)));
            Validate.isTrue(getLimit(key) > 0);
        }
    }
    
    @Override
    public boolean equals(Object obj)
    {
        if (obj instanceof AccountSettings)
        {
            AccountSettings that = (AccountSettings) obj;
            // Equality and hash both come from the map, so they stay consistent with each other.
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
