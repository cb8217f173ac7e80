/*
 * Column adapter that shows accounts by name. Unlike DescriptionColumnAdapter, its refresh only
 * rebuilds the selector, without clearing it or resetting the type list.
 */
package com.meltalor.a.actions;

import com.meltalor.account.Account;

class JournalColumnAdapter extends ColumnAdapter {
    /** Formats the journal. */
    protected String describeJournal(Account account) {
        return account.getName();
    }

    /** Rebuilds the selector. */
    @Override
    protected void refresh() {
        selector.rebuild();
    }

    /** Formats a value. */
    @Override
    protected String textFor(Object value) {
        Account account = (Account) value;
        return describeJournal(account);
    }

    JournalColumnAdapter(AccountGroupSelector selector) {
        this.selector = selector;
    }

    final AccountGroupSelector selector;
}
