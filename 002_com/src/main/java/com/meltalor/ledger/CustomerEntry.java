/*
 * Party entry bound to one criterion slot of a JournalModel: its text is the owner's criteria
 * value at index, and setting it writes a new ColumnSpec2 through changeCriteria.
 */
package com.meltalor.ledger;

import com.meltalor.a.transactions.Criterion;

import com.meltalor.ledger2.ContactType;
import com.meltalor.document.DocumentSession;
import com.meltalor.ui.AbstractAccountBalance;

class CustomerEntry
extends AbstractAccountBalance {

    final int index;
    final JournalModel owner;

    CustomerEntry(JournalModel owner, DocumentSession book, String text, ContactType type, int index) {
        super(book, text, type);
        this.owner = owner;
        this.index = index;
    }

    @Override
    protected void onRenamed(String old, String name) {
    }

    @Override
    public void setName(String name) {
        // The slot must hold the criterion that matches this entry's contact type, else
        // IllegalStateException.
        if (owner.criteria.typeAt(index) != expectedType()) {
            throw new IllegalStateException();
        }
        owner.changeCriteria(owner.criteria.withValueAt(name, index));
    }

    private Criterion expectedType() {
        // CUSTOMER maps to Criterion.CUSTOMER; any other contact type maps to SUPPLIER.
        return getContactType() == ContactType.CUSTOMER ?
                Criterion.CUSTOMER : Criterion.SUPPLIER;
    }

    @Override
    public String getName() {
        return owner.criteria.valueAt(index);
    }
}
