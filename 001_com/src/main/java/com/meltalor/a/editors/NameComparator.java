/*
 * Orders field labels by comparing their label values with compareTo; an argument that is not a
 * field label fails the cast.
 */
package com.meltalor.a.editors;

import com.meltalor.documents.FieldLabel;

import java.util.Comparator;

class NameComparator implements Comparator
{
    final PageEditor model;

    NameComparator(PageEditor model)
    {
        this.model = model;
    }

    public int compareNames(FieldLabel nameA, FieldLabel nameB)
    {
        return nameA.label.compareTo(nameB.label);
    }

    public int compare(Object nameA, Object nameB)
    {
        return compareNames((FieldLabel) nameA, (FieldLabel) nameB);
    }
}
