/*
 * Visitor that matches a JournalEntry only when its name equals the given name exactly, case
 * included.
 */
package com.meltalor.ledger;

import com.meltalor.ledger2.JournalEntry;

class NameFilter
extends TransactionVisitor {

    final String name;
    final TextFilter owner;

    NameFilter(TextFilter account, String name) {
        this.owner = account;
        this.name = name;
    }

    @Override
    protected boolean matches(JournalEntry e) {
        return name.equals(e.getName());
    }
}
