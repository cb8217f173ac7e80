package com.meltalor.invoicing;

import com.meltalor.account.Account;
import com.meltalor.account.AccountFlag;
import com.meltalor.account.AccountRule;

import java.util.Iterator;

/**
 * The rule used for automatically adding linked accounts in an accounting tree.
 */
class LinkedAccountFinder implements AccountRule {
    final AccountMappings owner;
    
    LinkedAccountFinder(AccountMappings owner) {
        this.owner = owner;
    }
    
    /**
     * Searches through the account map looking for the account. If it is
     * found, then returns a pair describing the link, otherwise null.
     * 
     * @param account the account to find
     * @return an Object pair of <code>AccountFlag.IS_LINKED_ACCOUNT</code>, default type
     */
    public Pair findLinkedAccount(Account account) {
        // Scans for this exact account instance among the map values and returns the first
        // matching key. If several keys map to one account, the result follows the map's iteration
        // order.
        for (Iterator i = owner.accountMap.keySet().iterator(); i.hasNext(); ) {
            DefaultAccount defAccount = (DefaultAccount)i.next();
            if (account == owner.accountMap.get(defAccount))
                return new Pair(AccountFlag.IS_LINKED_ACCOUNT, defAccount);
        }
        return null;
    }
    
    /**
     * Casts the object to an Account and looks up its linked account.
     */
    public Pair resolve(Object o) {
        // An argument that is not an Account throws ClassCastException.
        return findLinkedAccount((Account)o);
    }
}
