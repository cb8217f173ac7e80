package com.meltalor.account;

import org.apache.commons.lang.Validate;

/**
 * Represents an {@link Account}, but without the baggage of a {@link Ledger}.
 * This means it doesn't hold onto vast numbers of other Accounts, or any
 * transactions.
 */
public class AccountEntry {

    /**
     * Equality and hash use only the key, so entries differing only in name are equal.
     */
    private final AccountKey key;
    private final String name;
    
    /**
     * @REQUIRES:
     *   acc must not be null.
     * @EFFECTS:
     *   break out the interesting details from acc into an AccountEntry object.
     */
    public AccountEntry(final Account acc) {
        // A null acc throws here; unlike the key-and-name constructor, the name is not checked for
        // null.
        key = new AccountKey(acc);
        name = acc.getName(); 
    }
    
    /**
     * Constructs an entry with English name equal to "[name unknown]".
     */
    public AccountEntry(final AccountKey  key) {
        this(key, "[name unknown]"); 
    }
    
    /**
     * Constructs an entry with the given key and English name.
     */
    public AccountEntry(final AccountKey key, final String name) {
        Validate.notNull(key);
        Validate.notNull(name);
        this.key = key;
        this.name = name;
    }
    
    public AccountKey getKey() {
        return key;
    }
    public String getName() {
        return name;
    }
    
    public String toString() {
        return getKey().toString() + " " + name; 
    }
    
    public boolean equals(final Object obj) {
        return obj instanceof AccountEntry &&
               ((AccountEntry)obj).key.equals(key);
    }

    public int hashCode() {
        return key.hashCode();
    }
}
