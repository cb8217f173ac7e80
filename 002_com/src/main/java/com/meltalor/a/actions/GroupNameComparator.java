/*
 * Orders field keys by name with String.compareTo, which is case-sensitive, so upper case sorts
 * first: "B" comes before "a".
 */
package com.meltalor.a.actions;

import java.util.Comparator;

import com.meltalor.template.FieldKey;

/** Orders field keys by name. */
class GroupNameComparator implements Comparator<FieldKey> {
    GroupNameComparator(PageEditor owner) {
        editor = owner;
    }

    /** Compares by name. */
    public int compare(FieldKey group1, FieldKey group2) {
        return group1.name.compareTo(group2.name);
    }

    final PageEditor editor;
}
