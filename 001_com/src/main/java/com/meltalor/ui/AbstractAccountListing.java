/*
 * Builds a sorted list of distinct line descriptions from the session's Document2 transactions
 * whose party has the subclass's account type. collectEntries walks the transaction list in
 * reverse and feeds each matching document through collectFromGroup and addEntry into a map keyed
 * by the lower-cased description. getItems then turns each cached line into a NamedEntry and sorts
 * them case-insensitively.
 */
package com.meltalor.ui;

import com.meltalor.ledger2.ContactType;
import com.meltalor.invoicing.Document2;
import com.meltalor.invoicing.DocumentBase;
import com.meltalor.invoicing.InvoiceLine;
import com.meltalor.document.DocumentSession;
import com.meltalor.util.ReversedList;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public abstract class AbstractAccountListing extends NamedItem {
    public AbstractAccountListing(final DocumentSession session, final String name) {
        super(session, name);
    }

    @Override
    public List getItems() {
        final List ret = new ArrayList();
        // Each cached line is copied through get(true) before its description is read, and only
        // the description reaches the NamedEntry.
        for (final CachedTransaction t : (Collection<CachedTransaction>) collectEntries().values()) {
            final InvoiceLine line = t.get(true);
            ret.add(new NamedEntry(line.getDescription(), "", null));
        }
        Collections.sort(ret, new CaseInsensitiveComparator(this));
        return ret;
    }

    protected Map collectEntries() {
        final Map entries = new HashMap();
        // The list is reversed and addEntry keeps the first line per key. So a description used in
        // several documents takes its line from the document furthest down the original list.
        for (final DocumentBase document : (Iterable<DocumentBase>) new ReversedList(getSession()
                .getTransactions().getItems())) {
            if (document instanceof Document2) {
                collectFromGroup(entries, (Document2) document);
            }
        }
        return entries;
    }

    private void collectFromGroup(final Map entries, final Document2 group) {
        final boolean creditNote = group.isCreditNote();
        // Documents for other contact types are skipped whole. The credit-note flag makes
        // CachedTransaction store a copy of the line instead of the document's own line.
        if (group.getParty().getContactType() == getAccountType()) {
            for (final InvoiceLine line : (List<InvoiceLine>) group.getEntries()) {
                addEntry(entries, line, creditNote);
            }
        }
    }

    private void addEntry(final Map entries, final InvoiceLine line,
            final boolean creditNote) {
        // Description-only lines, descriptions the user settings disallow and empty descriptions
        // are dropped, so an empty key never enters the map.
        if (line.isDescriptionOnly()) {
            return;
        }

        if (isExcluded(line)) {
            return;
        }
        final String description = line.getDescription();
        if (description.length() == 0) {
            return;
        }
        // Keyed case-insensitively; the first line seen for a description wins.
        final String lowerCase = description.toLowerCase(Locale.ENGLISH);
        // For example, "Consulting" followed by "consulting" both map to "consulting", and only
        // the first one is kept.
        if (!entries.containsKey(lowerCase)) {
            entries.put(lowerCase, new CachedTransaction(line, creditNote));
        }
    }

    private boolean isExcluded(final InvoiceLine line) {
        return !getSession().getUserSettings().isAllowed(line.getDescription());
    }

    protected abstract ContactType getAccountType();
}
