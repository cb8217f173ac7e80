/*
 * Source provider that keeps the name, parent and description for a new account and only calls the
 * service's createAccount when get is invoked.
 */
package com.meltalor.a.actions;

import com.meltalor.account.Account;
import com.meltalor.transaction.view.AccountListService;
import com.meltalor.ui.SourceProvider;

/** Deferred source that creates the account on demand. */
class DeferredTransactionSource implements SourceProvider {
    public Account get() {
        // Each get call makes a separate createAccount call with the same stored arguments.
        return service.createAccount(name, parent, description);
    }

    DeferredTransactionSource(NewAccountGroupAction owner, AccountListService service,
        String name, Account parent, String description) {
        this.owner = owner;
        this.service = service;
        this.name = name;
        this.parent = parent;
        this.description = description;
    }

    final AccountListService service;
    final NewAccountGroupAction owner;
    final Account parent;
    final String description;
    final String name;
}
