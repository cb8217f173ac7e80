/*
 * Orders Contact2 objects by a chosen primary key, breaking ties on the lower-cased getName value.
 */
package com.meltalor.sort;

public class ContactComparator extends OrderedComparator {
    public ContactComparator(boolean ascending, SortKeyExtractor primaryKey) {
        super(ascending, primaryKey, companyNameKey);
    }
    
    // All keys must return a subclass of Comparable

    public static final SortKeyExtractor companyNameKey = new CompanyNameKey();
    /**
     * Compares lower-cased contact names; referenceKey below compares lower-cased e-mail
     * addresses.
     */
    public static final SortKeyExtractor emailKey = new EmailKey();
    public static final SortKeyExtractor phoneKey = new PhoneKey();
    public static final SortKeyExtractor referenceKey = new ReferenceKey();
    public static final SortKeyExtractor balanceKey = new SignedBalanceKey();
    
}
