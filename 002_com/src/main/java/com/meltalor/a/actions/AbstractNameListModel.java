/*
 * Builds the suggestion list for a name entry field from the source's entries. distinctNames keeps
 * the names of entries whose class is exactly ItemLine, drops repeats that differ only in case
 * through containsIgnoreCase, and passes the result to toSortedItems.
 */
package com.meltalor.a.actions;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import com.meltalor.ledger.ItemLine;
import com.meltalor.ledger2.LedgerEntity;
import com.meltalor.ledger.transaction.Document;
import com.meltalor.ui.NamedEntry;

/** Entry field suggesting distinct transaction names. */
public abstract class AbstractNameListModel extends NamedEntry {
    /** Returns the distinct item names, ignoring case. */
    @Override
    public List distinctNames() {
        List entries = getSource().getEntries().getAll();
        List names = new ArrayList();
        Iterator i = entries.iterator();
        while (i.hasNext()) {
            LedgerEntity entity = (LedgerEntity) i.next();
            // The exact class test skips subclasses of ItemLine as well as every other entity
            // type.
            if (entity.getClass() != ItemLine.class) { continue; }
            String name = ((ItemLine) entity).getName();
            // The first spelling seen wins: entries "Paper", "paper", "Ink" leave ["Paper", "Ink"]
            // before sorting.
            if (containsIgnoreCase(names, name)) { continue; }
            names.add(name);
        }
        return toSortedItems(names);
    }

    /** Checks containment ignoring case. */
    private boolean containsIgnoreCase(List list, String target) {
        // Linear scan per name, so building the list is quadratic in the number of distinct names.
        Iterator i = list.iterator();
        while (i.hasNext()) {
            String candidate = (String) i.next();
            if (candidate.compareToIgnoreCase(target) != 0) { continue; }
            return true;
        }
        return false;
    }

    public AbstractNameListModel(Document document, String viewPort) {
        super(document,viewPort);    }
}
