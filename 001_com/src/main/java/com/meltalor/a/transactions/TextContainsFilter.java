/*
 * Matches when the document number contains the keyword, ignoring case, and the Object overload
 * casts the value to String; e.g. inv matches INV-0042.
 */
package com.meltalor.a.transactions;

import com.meltalor.invoicing.DocumentBase;

class TextContainsFilter extends Criterion {
    TextContainsFilter(String label) {
        super(label);
    }

    public boolean matches(DocumentBase doc, String keyword) {
        return doc.getNumber().toLowerCase().contains(keyword.toLowerCase());
    }

    @Override
    public boolean matches(DocumentBase doc, Object value) {
        return matches(doc, (String) value);
    }
}
