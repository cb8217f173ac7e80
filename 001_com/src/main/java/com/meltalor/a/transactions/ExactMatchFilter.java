/*
 * Matches a document that contains the given account; the Object overload casts the value to
 * MoneyAccount and throws ClassCastException for any other non-null type.
 */
package com.meltalor.a.transactions;

import com.meltalor.account.MoneyAccount;
import com.meltalor.invoicing.DocumentBase;

class ExactMatchFilter extends Criterion {
    ExactMatchFilter(String label) {
        super(label);
    }

    public boolean matches(DocumentBase doc, MoneyAccount account) {
        return doc.containsAccount(account);
    }

    @Override
    public boolean matches(DocumentBase doc, Object value) {
        return matches(doc, (MoneyAccount) value);
    }
}
