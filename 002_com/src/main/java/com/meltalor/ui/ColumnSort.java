/*
 * Holds the column index and sort direction of a contact list, together with the ContactComparator
 * built for them at construction. The comparator is fixed once created, so a new direction or
 * column needs a new ColumnSort.
 */
package com.meltalor.ui;

import com.meltalor.ledger2.ContactType;
import com.meltalor.sort.ContactComparator;

import java.util.Comparator;

public class ColumnSort {
    public final Comparator comparator;
    public final int column;
    public final boolean ascending;

    public ColumnSort(final int column2, final boolean yes, final ContactType contactType){
        comparator = createComparator(column2, yes, contactType);
        column = column2;
        ascending = yes;
    }

    /**
     * Maps column indexes 0 to 4 to company name, balance, email, phone and reference keys. For
     * example, column 1 with yes false gives a descending balance comparator, and column 5 throws
     * IllegalArgumentException.
     */
    private static Comparator createComparator(final int column2, final boolean yes,
            final ContactType contactType)
    {
        switch (column2){
            case 0:
                return new ContactComparator( yes, ContactComparator.companyNameKey);
            case 1:
                return new ContactComparator(yes, ContactComparator.balanceKey);
            case 2:
                return new ContactComparator(yes, ContactComparator.emailKey);
            case 3:
                return new ContactComparator( yes, ContactComparator.phoneKey);
            case 4:
                return new ContactComparator(yes, ContactComparator.referenceKey);
            default:
                throw new IllegalArgumentException("Invalid column: "+column2);
        }
    }

}
