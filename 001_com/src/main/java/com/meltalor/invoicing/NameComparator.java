/*
 * Orders payment terms by name, ignoring case by lower-casing both names; an argument that is not
 * PaymentTerms throws ClassCastException, and a null name throws NullPointerException.
 */
package com.meltalor.invoicing;

import java.util.Comparator;

class NameComparator implements Comparator
{
    final DocumentRegistry owner;

    NameComparator(DocumentRegistry owner)
    {
        this.owner = owner;
    }
    public int compareByName(PaymentTerms a, PaymentTerms b) {
        return a.getName().toLowerCase().compareTo(b.getName().toLowerCase());
    }
    public int compare(Object a, Object b)
    {
        return compareByName((PaymentTerms)a, (PaymentTerms)b);
    }
}
