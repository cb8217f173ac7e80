/*
 * Orders accounts by their classification's order, and compares names only when the
 * classifications tie; Ledger exposes it as ACCOUNT_ORDER.
 */
package com.meltalor.account;

import java.util.Comparator;

class AccountComparator implements Comparator {

    public int compareAccounts(Account a1, Account a2) {
        int c = a1.getClassification().compareByOrder(a2.getClassification());
        if (c == 0) 
            c = a1.getName().compareTo(a2.getName());
        return c;
    }
    
    public int compare(Object arg0, Object arg1) {
        return compareAccounts((Account)arg0, (Account)arg1);
    }
}
