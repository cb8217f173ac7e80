/*
 * Wraps an account id as a lightweight key whose equality and hash come solely from that integer,
 * so two keys for one id are interchangeable.
 */
package com.meltalor.account;

import org.apache.commons.lang.Validate;

public class AccountKey {
    
    private final int value;
    
    public AccountKey(final Account account) {
        value = account.getId();
    }

    public AccountKey(final int value) {
        Validate.isTrue(value >= 0);
        this.value = value;
    }
    
    /**
     * Delegates to Ledger.getAccount, which throws IllegalArgumentException when no account has
     * this id.
     */
    public Account findAccount(final Ledger ledger) { 
        return ledger.getAccount(value); 
    }
    
    public boolean equals(final Object obj) {
        if (obj instanceof AccountKey) 
            return ((AccountKey)obj).value == value;
        else return false;
    }

    public int hashCode() {
        return value;
    }

    public String toString() {
        return "[Account Key " + value + "]";
    }

    public int getValue() {
        return value;
    }

}
