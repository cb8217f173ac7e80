/*
 * Listener that casts each changed value to Account and moves the account group selector's journal
 * selector to it. A value of any other type fails the cast.
 */
package com.meltalor.a.actions;

import com.meltalor.account.Account;
import com.meltalor.ui.ChangeListener;

/** Moves the journal selector to the selected account. */
class JournalSelectionListener extends ChangeListener {
    /** Handles journal selection. */
    public void onJournalSelected(Account account) {
        selector.journalSelector.select(account);
    }

    @Override
    public void valueChanged(Object value) {
        onJournalSelected((Account) value);
    }

    JournalSelectionListener(AccountGroupSelector selector) {
        this.selector = selector;
    }

    final AccountGroupSelector selector;
}
