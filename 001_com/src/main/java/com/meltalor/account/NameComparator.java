/*
 * Orders accounts by name alone using String.compareTo, which is case-sensitive: "Zebra" sorts
 * before "apple" because uppercase letters have lower char codes.
 */
package com.meltalor.account;

import java.util.Comparator;

class NameComparator implements Comparator {
    
    final Account otherAccount;
    
    NameComparator(final Account account) {
        this.otherAccount = account;
    }
    
    public int compareNames(final Account acc1, final Account acc2) {
        return acc1.getName().compareTo(acc2.getName());
    }
    
    public int compare(final Object arg0, final Object arg1) {
        return compareNames((Account)arg0, (Account)arg1);
    }
}
