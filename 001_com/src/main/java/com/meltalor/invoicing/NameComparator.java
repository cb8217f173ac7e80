package com.meltalor.invoicing;
import com.meltalor.ledger2.NamedItemList;

import java.util.Comparator;

class NameComparator implements Comparator
{
    final NamedItemList owner;

    NameComparator(NamedItemList owner)
    {
        this.owner = owner;
    }
    /**
     * Orders by lower-cased name. Objects that are not PaymentTerms cause a ClassCastException.
     */
    public int compareByName(PaymentTerms a, PaymentTerms b) {
        return a.getName().toLowerCase().compareTo(b.getName().toLowerCase());
    }
    public int compare(Object a, Object b)
    {
        return compareByName((PaymentTerms)a, (PaymentTerms)b);
    }
}
