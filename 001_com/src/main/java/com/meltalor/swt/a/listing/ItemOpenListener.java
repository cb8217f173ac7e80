/*
 * When a filter row's combo changes, sets the clause at the same position in the model's allowed
 * clauses for that row's index. The combo's items must follow the order of getAllowedClauses, and
 * a selection of -1 makes get throw.
 */
package com.meltalor.swt.a.listing;

import com.meltalor.ui.transactions.FilterClause;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ItemOpenListener extends SelectionAdapter {
    final FilterRow entry;
    final FilterPanel owner;

    ItemOpenListener(FilterPanel filterPanel, FilterRow entry) {
        this.owner = filterPanel;
        this.entry = entry;
    }

    @Override
    public void widgetSelected(SelectionEvent e) {
        int index = entry.combo.getSelectionIndex();
        FilterClause clause = owner.model.getAllowedClauses().get(index);
        owner.model.setClause(clause, entry.index);
    }
}
