/*
 * Suggests line item names taken from names already used in the session's ledger. It walks the
 * ledger entries through a ReversedList and uses only documents whose party has the subclass's
 * target contact type. It keeps one candidate per case-insensitive name, skipping names that are
 * hidden, empty or rejected by the filter. buildSuggestions wraps the candidates in NamedValue
 * entries sorted by NameComparator.
 */
package com.meltalor.ui;

import com.meltalor.invoicing.Document2;
import com.meltalor.ledger2.ContactType;
import com.meltalor.invoicing.DocumentBase;
import com.meltalor.model.LineItem;
import com.meltalor.document.DocumentSession;
import com.meltalor.util.ReversedList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public abstract class LineItemNameEntry extends NamedEntry {

    public LineItemNameEntry(
            final DocumentSession source, final String name2)
    {
        super(source, name2);
    }@Override
    public List buildSuggestions(){
        // One entry per unique lower-cased key, so case variants of a name give a single
        // suggestion.
        List names = new ArrayList();
        for (final Iterator it2 = collectUniqueItems().values().iterator(); it2.hasNext();) {
            final ItemCandidate e2 = (ItemCandidate)it2.next();
            names.add(new NamedValue(e2.getItem(true).getName(), "", null));
        }
        Collections.sort(names, new NameComparator(this));
        return names;
    }

    protected Map collectUniqueItems(){
        final Map items = new HashMap();
        // In addItem the first line seen for a name wins, so this iteration order decides which
        // line and which credit-note flag stand for each name.
        for (final Iterator it = new ReversedList(getSource().getLedger().getEntries()).iterator(); it.hasNext();) {
            final DocumentBase e2 = (DocumentBase)it.next();
            if (e2 instanceof Document2) {
                final Document2 cp = (Document2)e2;
                collectFromLedger(items, cp);
            }
        }
        return items;
    }

    private void collectFromLedger(final Map items, final Document2 cp){
        final boolean isCreditNote = cp.isCreditNote();
        // Documents for the other contact type add nothing; for example, customer documents are
        // skipped when the target type is SUPPLIER.
        if (cp.getParty().getContactType() == getTargetType()) {
            for (final Iterator it2 = cp.getEntries().iterator(); it2.hasNext();) {
                final LineItem line = (LineItem)it2.next();
                addItem(items, line, isCreditNote);
            }
        }
    }private void addItem(final Map items, final LineItem line, final boolean isCreditNote){
        if (line.isHidden()) return;
        if (isExcluded(line)) return;
        final String name2 = line.getName();
        if (name2.length() == 0) return;
        // Lower-casing with a fixed English locale makes "Widget" and "WIDGET" share the key
        // "widget", whatever the default locale is.
        final String key = name2.toLowerCase(Locale.ENGLISH);
        if (!items.containsKey(key)) {
            items.put(key, new ItemCandidate(line, isCreditNote));
        }
    }private boolean isExcluded(final LineItem line){
        return !getSource().getExclusionFilter().accepts(line.getName());
    }

    protected abstract ContactType getTargetType();
}
