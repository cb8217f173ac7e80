/*
 * Text field bound to one criterion slot of a JournalModel: its text is read from and written to
 * the owner's criteria at index, not held locally.
 */
package com.meltalor.ledger;

import com.meltalor.a.transactions.Criterion;

import com.meltalor.ui.ValueField;

class AccountEntry
extends ValueField {

    final int index;
    final JournalModel owner;

    AccountEntry(JournalModel owner, com.meltalor.document.DocumentSession book, String text, boolean includeParents, int index) {
        super(book, text, includeParents);
        this.owner = owner;
        this.index = index;
    }

    @Override
    protected void onRenamed(String old, String name) {
    }

    @Override
    public void setName(String name) {
        // Writing is allowed only while the slot holds ACCOUNT; otherwise it throws
        // IllegalStateException and the criteria stay as they were.
        if (owner.criteria.typeAt(index) != Criterion.ACCOUNT) {
            throw new IllegalStateException();
        }
        owner.changeCriteria(owner.criteria.withValueAt(name, index));
    }

    @Override
    public String getName() {
        return owner.criteria.valueAt(index);
    }
}
