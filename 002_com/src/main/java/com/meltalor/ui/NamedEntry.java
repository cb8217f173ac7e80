/*
 * Base for an entry that has a name and an optional source Document. Subclasses supply suggestions
 * and react to renames. rename ignores an identical name and otherwise calls applyName, which sets
 * the name and then reports the old and new values to onNameChanged.
 */
package com.meltalor.ui;

import com.meltalor.transaction.view.Document;
import com.meltalor.util.CaseInsensitiveComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.Validate;

public abstract class NamedEntry {
    private String name;
    private Document source;

    /**
     * Runs the label constructor first, so a null label is rejected before the source is checked.
     * The one-argument form leaves the source null.
     */
    public NamedEntry(final Document source2, final String label){
        this(label);
        Validate.notNull(source2);
        source = source2;
    }public NamedEntry(final String label){
        Validate.notNull(label);
        name = label;
    }public void rename(final String label){
        // The comparison is case-sensitive, so a change of case alone still counts as a rename. A
        // null label throws NullPointerException here.
        if (label.equals(getName())) return;
        applyName(label);
    }

    void applyName(final String text){
        final String name2 = name;
        setName(text);
        onNameChanged(name2, name);
    }

    protected abstract void onNameChanged(String name2, String name3);

    public void setName(final String name2) {
        Validate.notNull(name2);
        name = name2;
    }

    public abstract List buildSuggestions();

    public String getName() {
        return name;
    }

    protected Document getSource() {
        return source;
    }

    /**
     * Sorts the given list in place, ignoring case, then wraps each element; every element must be
     * a String.
     */
    protected static List toSortedItems(final List items){
        Collections.sort(items, new CaseInsensitiveComparator());
        List results = new ArrayList();
        for (final Iterator it2 = items.iterator(); it2.hasNext();) {
            final String harvested = (String)it2.next();
            results.add(new NamedValue(harvested, "", null));
        }
        return results;
    }
}
