package com.meltalor.a.editors;

import com.meltalor.account.Account;

/**
 * The groups an account can be placed in, shown by name.
 */
class AccountGroupList extends SelectableList {

    @Override
    protected String formatItem(Object item) {
        return ((Account) item).getName();
    }
}
