/*
 * Base for named views that show balances for one contact type, which subclasses supply through
 * getContactType.
 */
package com.meltalor.ui;

import com.meltalor.ledger2.ContactType;
import com.meltalor.document.DocumentSession;

public abstract class AbstractBalanceView extends NamedItem {
    public AbstractBalanceView(final DocumentSession book, final String name) {
        super(book, name);
    }

    protected abstract ContactType getContactType();
}
