/*
 * Read-only list view over a FormModel's items: size follows the model's item list, and get wraps
 * the item at that index.
 */
package com.meltalor.a.editors;

import com.meltalor.invoicing.PaidItem;

import java.util.AbstractList;

class ElementList extends AbstractList {

    ElementList(FormModel filter) {
        this.source = filter;
    }

    @Override
    public ColumnValue get(int index) {
        // A new wrapper is built on every call, so two gets of one index give distinct objects;
        // each item must be a PaidItem or the cast fails.
        return new ColumnValue(source, (PaidItem) source.items.get(index));
    }

    @Override
    public int size() {
        return source.items.size();
    }

    final FormModel source;
}
